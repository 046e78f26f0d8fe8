/*
 * Checks that AWord.parseFromCursor turns one MatrixCursor row into a course word, with the right
 * and wrong counts each read from its own named column.
 */
package cn.solrerio.powerremember.beans;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AWordTest {

	/** A course word's right and wrong counts are read from their own columns. */
	@Test
	public void rightAndWrongTimesComeFromTheirColumns() {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "word", "pronounce", "meaning",
				"difficulty", "laststudytimetrue", "memo", "starnum", "laststudytime", "righttimes",
				"wrongtimes" });
		// Values follow the column order above, so 7 lands in righttimes and 1 in wrongtimes,
		// while laststudytime holds 5 and starnum holds 1; reading the right count from any other
		// column would give a number other than 7.
		c.addRow(new Object[] { 3, "agree", "[əˈɡriː]", "v. 同意", 2, 0L, null, 1, 5L, 7, 1 });
		// parseFromCursor reads the current row, so the cursor has to be moved off its starting
		// before-first position.
		c.moveToFirst();
		AWord w = AWord.parseFromCursor(c);
		assertEquals(7, w.getRightTimes());
		assertEquals(1, w.getWrongTimes());
	}
}
