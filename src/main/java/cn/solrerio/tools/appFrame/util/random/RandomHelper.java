/*
 * Produces a shuffled copy of a list of integers. It repeatedly picks a pseudo-random index into a
 * working copy, moves that element to the result and removes it from the copy, until one element
 * is left, which is appended last.
 */
package cn.solrerio.tools.appFrame.util.random;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;

public class RandomHelper {
	private ArrayList<Integer> sourceOrder;

	public RandomHelper(ArrayList<Integer> sourceOrder) {
		super();
		
		this.sourceOrder = sourceOrder;
	}

	/**
	 * Returns null for a null or empty source; otherwise returns a new list with the same elements
	 * in a new order.
	 */
	public ArrayList<Integer> disorder() {
		int size = sourceOrder == null ? 0 : sourceOrder.size();
		log("size=" + size);
		if (sourceOrder == null || size == 0) {// 没数，直接返回
			return null;
		}

		ArrayList<Integer> result = new ArrayList<>();
		// old is a copy of sourceOrder, so picks are removed from it and the caller's list stays whole.
		ArrayList<Integer> old = new ArrayList<Integer>(sourceOrder);
		while (size > 1) {
			int intRandomNum = getRandomNum(0, size - 1);

			int num=old.get(intRandomNum);// 是第几个位置
			old.remove(intRandomNum);

			result.add(num);
			size = old.size();
			log("size=" + size);
		}
		if(size==1){//最后1个要特殊处理，不然一直最后不会增加
			result.add(old.get(0));
		}
		return result;

	}

	private int getRandomNum(int min, int max) {
		
		double rate= Math.random();
		log("rate="+rate);
		
		if(rate>0.94){
			rate=1;
		}
		
		// The cast truncates, so max is reached only when rate was raised to 1; e.g. with min 0
		// and max 4, rate 0.5 gives 2 and rate 0.97 gives 4.
		int re= min + (int) ((0D+max-min)*rate);
		
		log("getRandomNum="+re);
		
		return re;

	}
	
	private void log(String msg){
		Debuger.log("randomhelper", msg);
	}
}
