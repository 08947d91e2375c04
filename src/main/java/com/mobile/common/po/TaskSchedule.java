package com.mobile.common.po;

import java.io.Serializable;

public class TaskSchedule implements Serializable {
	private static final long serialVersionUID = 1L;
	private RecRule[] rec_rule;

	public RecRule[] getRec_rule() {
		return rec_rule;
	}

	public void setRec_rule(RecRule[] rec_rule) {
		this.rec_rule = rec_rule;
	}

	/**
	 * A copy with rules of its own, so editing one of the two leaves the other as it was.
	 */
	public TaskSchedule copy() {
		RecRule[] rules = new RecRule[rec_rule.length];
		for (int j = 0; j < rules.length; j++) {
			rules[j] = new RecRule();
			rules[j].setEnable(rec_rule[j].getEnable());
			rules[j].setMode(rec_rule[j].getMode());
			rules[j].setStart_time(rec_rule[j].getStart_time());
			rules[j].setEnd_time(rec_rule[j].getEnd_time());
		}
		TaskSchedule copy = new TaskSchedule();
		copy.setRec_rule(rules);
		return copy;
	}
}
