/*
 * Picks one phrase at random from the alarm_oils string array; an empty array would make nextInt
 * throw.
 */
package cn.solrerio.powerremember.uis.task.taskEdit.alarm;

import android.content.Context;

import cn.solrerio.powerremember.R;

import java.util.Random;

/**
 * The pep phrases an alarm shows when it has no text of its own.
 */
public class AlarmOils {

	private static Random random = new Random();

	public static String getRandom(Context context) {
		String[] oils = context.getResources().getStringArray(R.array.alarm_oils);
		return oils[random.nextInt(oils.length)];
	}
}
