/*
 * Card view for agent boards; its alarm, offline and view-change hooks are empty, so it ignores
 * those updates.
 */
package com.velsano.ems.platform.client.view.simulant;

import com.velsano.ems.platform.client.event.MgtObjectViewEvent;
import com.velsano.ems.platform.client.view.CardView;

/**
 * Agent板视图
 */
public class AgentCardView extends CardView {
	@Override
	public void setAlarmStatus() { //TODO agent卡上的alarm暂不处理
	}

	@Override
	public void setOfflineStatus() {
	}

	@Override
	public void onMgtObjectViewChanged(MgtObjectViewEvent event) {

	}
}
