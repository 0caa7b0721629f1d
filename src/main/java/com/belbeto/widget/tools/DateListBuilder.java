package com.belbeto.widget.tools;

import java.util.ArrayList;

public class DateListBuilder {

	/**
	 * 获取今天之前二十天的时间戳
	 */
	public static ArrayList<String> getPreviousTwentyDays() {

		ArrayList<String> dateArray = new ArrayList<String>();

		int dayCount = 20;

		String currentDate = DateUtil.formatTimestamp(DateUtil.getCurrentUnixTime(), DateUtil.DATE_PATTERN);

		String backDate;

		for (int i = 0; i < dayCount; i++) {
			currentDate = DateUtil.previousDay(currentDate);
			backDate = DateUtil.toUnixTimestamp(currentDate, DateUtil.DATE_PATTERN);
			dateArray.add(backDate);
		}
		return dateArray;
	}

}
