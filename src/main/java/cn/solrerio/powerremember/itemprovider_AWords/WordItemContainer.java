/*
 * Holds one item source and lazily builds on it a word provider, a word writer and an update cache
 * pool. It passes itself to the provider and writer so both reach the same pool. Field changes
 * enter through update, which sends each one either straight to the database or into the pool,
 * depending on whether it touches the source's filter fields. Every getter returns null until a
 * non-null source is set.
 */
package cn.solrerio.powerremember.itemprovider_AWords;

import cn.solrerio.powerremember.itemprovider.AItemUpdate;
import cn.solrerio.powerremember.itemprovider.IItemContainer;
import cn.solrerio.powerremember.itemprovider.IItemWriter;
import cn.solrerio.powerremember.itemprovider.IItemsProvider;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider.ItemUpdateCachePool;

import java.util.Map;

public class WordItemContainer<AWord> implements IItemContainer<AWord>
{

	private ItemSource itemSource;
	private IItemsProvider<AWord> provider;
	private IItemWriter<AWord> itemWriter;
	
	@Override
	public void setItemSource(ItemSource sourceInfo) {
		this.itemSource  = sourceInfo;
		if(itemSource != null)
		{
			// A non-null source creates all three helpers at once, so update can use the writer
			// immediately.
			getItemProvider();
			getItemWriter();
			getItemUpdateCachePool();
		}
	}
	@Override
	public ItemSource getItemSource() {
		return itemSource;
	}

	@Override
	public IItemsProvider<AWord> getItemProvider() {
		if(this.itemSource == null)
			return null;
		// The type parameter AWord hides the bean class of the same name, which is why the casts
		// to and from the bean type are needed.
		if(this.provider == null)
			this.provider = (IItemsProvider<AWord>) new WordItemsProvider(
					this.itemSource,
					(IItemContainer<cn.solrerio.powerremember.beans.AWord>) this);
		return this.provider;
	}
	@Override
	public IItemWriter<AWord> getItemWriter() {
		if(this.itemSource == null)
			return null;
		if(this.itemWriter == null)
			this.itemWriter = (IItemWriter<AWord>) new WordItemWriter(this.itemSource.getEntityInfo(),
					(IItemContainer<cn.solrerio.powerremember.beans.AWord>) this);
		return this.itemWriter;
	}
	
	private ItemUpdateCachePool<AWord> cachePool;
	
	@Override
	public void update(AItemUpdate update,AWord cacheObj)
	{
		if(update == null || this.itemSource == null)
			return;
		
		//先检测此update是否影响当前数据源筛选条件
		boolean isUpdateAffectCondition = false;
		// One matching key is enough: an update touching any field the source filters on is parked
		// in the cache, while one touching only other fields is written at once.
		for (Map.Entry<String, Object> entrys : update.getContentValues().valueSet()) {
		    if(this.itemSource.isContainFieldOfCondition(entrys.getKey()))
		    {
		    	isUpdateAffectCondition = true;
		    	break;
		    }
		}
		
		if(isUpdateAffectCondition)
			this.itemWriter.updateItemInCache(update,cacheObj);
		else
			this.itemWriter.updateItem(update);
	}
	@Override
	public ItemUpdateCachePool getItemUpdateCachePool() {
		if(this.itemSource == null)
			return null;
		if(this.cachePool == null)
			this.cachePool = new ItemUpdateCachePool<AWord>();
		return this.cachePool;
	}
	
	
}
