// Stand-in for JBuilder (the host program): a plain BrowserAction with only what the plug-in and
// the launcher call.
package com.borland.primetime.ide;

import javax.swing.Icon;

/**
 * An action the user picks in a browser's toolbar or menus.
 */
public abstract class BrowserAction
{
    private String name;
    private Icon smallIcon;

    public BrowserAction(String name, char mnemonic, String description)
    {
        this.name = name;
    }

    public abstract void actionPerformed(Browser browser);

    public String getName()
    {
        return name;
    }

    public Icon getSmallIcon()
    {
        return smallIcon;
    }

    public void setSmallIcon(Icon icon)
    {
        smallIcon = icon;
    }
}
