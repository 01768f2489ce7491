/*
 * Carries one action item with an action name, title and content. Each show helper tests whether
 * the action name equals one fixed string.
 */
package com.elvano.sdk.platform.module.base;

import java.io.Serializable;

public class Action  implements Serializable {

    private static final long serialVersionUID = 962312751594601195L;
    private String             action;
	private String             actionContent;
	private String             actionTitle;

	public String getAction ()
	{
		return action;
	}

	public String getActionContent ()
	{
		return actionContent;
	}

	public String getActionTitle ()
	{
		return actionTitle;
	}

	public void setAction (String action)
	{
		this.action = action;
	}

	public void setActionContent (String actionContent)
	{
		this.actionContent = actionContent;
	}

	public void setActionTitle (String actionTitle)
	{
		this.actionTitle = actionTitle;
	}

	/**
	 * The literal comes first in equals, so a null action gives false instead of throwing.
	 */
	public boolean showBind() {
		return "showBind".equals(action);
	}

	public boolean showBulletin() {
		return "showBulletin".equals(action);
	}


	public boolean showUpgrade() {
		return "showUpgrade".equals(action);
	}

}
