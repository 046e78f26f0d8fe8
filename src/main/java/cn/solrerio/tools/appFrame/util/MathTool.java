/*
 * Picks pseudo-random indexes and array elements using Math.random.
 */
package cn.solrerio.tools.appFrame.util;

public class MathTool {
	public static int getRandom(int intransitive) {
		// Zero intransitive throws ArithmeticException, so getRandomOfArray needs a non-empty
		// array.
		return (int) (100000 * Math.random()) % intransitive;
	}

	public static Object getRandomOfArray(Object[] x) {
		return x[getRandom(x.length)];
	}
}
