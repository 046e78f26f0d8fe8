/*
 * Builds one StrangeWordItemSource for a single strange-word base. On the first call,
 * getItemSource creates the source from the base info and a condition list that gains a
 * strangebaseid filter; later calls return the cached source.
 */
package cn.solrerio.powerremember.itemprovider_AWords.strangewordstudy;

import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.IWordItemSourceGenerator;
import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;

import java.util.ArrayList;

public class StrangeWordItemRangeGenerator implements IWordItemSourceGenerator {
	private ItemSource range;
	private StrangeWordBaseInfo strangeWordBaseInfo;

	private ArrayList<String> conditions;
	public ArrayList<String> getConditions() {
		return conditions;
	}

	public void setConditions(ArrayList<String> conditions) {
		this.conditions = conditions;
	}

	public StrangeWordItemRangeGenerator(StrangeWordBaseInfo strangeWordBaseInfo,
			ArrayList<String> conditions) {

		this.strangeWordBaseInfo = strangeWordBaseInfo;
		this.conditions = conditions;
	}

	public StrangeWordBaseInfo getStrangeWordBaseInfo() {
		return strangeWordBaseInfo;
	}

	public void setStrangeWordBaseInfo(StrangeWordBaseInfo strangeWordBaseInfo) {
		this.strangeWordBaseInfo = strangeWordBaseInfo;
	}

	@Override
	public ItemSource getItemSource() {
		// Because of this caching, the base id filter is appended only once through this path.
		if (range == null) {
			range = initItemSource();
		}
		return range;
	}

	private ItemSource initItemSource() {
		EntityInfo entityInfo = new EntityInfo("strangewords", "strangewords");

		ItemSource result = new StrangeWordItemSource(entityInfo, "生词本  ", -1,
				-1,// 此阶段，开始结束组为-1，因为不是按组
				"_id", getConditionsByStrangeBaseInfo(), strangeWordBaseInfo,
				"", strangeWordBaseInfo);
		return result;
	}

	private ArrayList<String> getConditionsByStrangeBaseInfo() {
		if(conditions == null){
			conditions = new ArrayList<String>();
		}
		String baseIdSelect = "strangebaseid = "
				+ strangeWordBaseInfo._id;
		// The filter is added to the held list itself, which is the same list object handed to the
		// constructor or setConditions, so that caller's list grows too; for example, _id 7
		// appends "strangebaseid = 7".
		conditions.add(baseIdSelect);
		
		return conditions;
	}

}
