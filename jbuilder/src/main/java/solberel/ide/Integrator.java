package solberel.ide;

import java.io.File;

/**
 * What the JRun wizard needs from the IDE it runs in: the current project, its directories and
 * files.
 */
public interface Integrator
{
    /**
     * Every method reports IDE failures only as IntegratorException, so callers need to catch just
     * that type.
     */
    public String getCurrentProject() throws IntegratorException;

    public void refreshProject(String proj) throws IntegratorException;

    public File getOutputDirectory() throws IntegratorException;

    public File getSourceDirectory() throws IntegratorException;

    public void createProject(String proj) throws IntegratorException;

    public void addFile(File f) throws IntegratorException;
}
