package com.cyralin.eastfirst.business.reward.view;

/** The screen that shows the pay step of a reward order (an Activity implements it). */
public interface RewardPayDialog {
}
