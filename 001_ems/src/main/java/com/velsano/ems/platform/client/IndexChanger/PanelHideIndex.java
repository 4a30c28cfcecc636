/*
 * Subclasses name a panel table to hide for a command context, or none.
 */
package com.velsano.ems.platform.client.IndexChanger;

import com.velsano.ems.viewWork.command.CommandContext;

public abstract class PanelHideIndex {
	/**
	 * @param commandContext
	 * @return 要隐藏的panle表名...返回非空则隐藏，如果返回""，则表示不隐藏
	 */
	public abstract String getHidePanelTableName(CommandContext commandContext);
}
