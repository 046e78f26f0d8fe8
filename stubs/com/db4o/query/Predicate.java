// db4o native query (com.db4o.query.Predicate). Replacement (see com.db4o.Db4oEmbedded): the
// objects of the type match takes are tested with match.
package com.db4o.query;

public abstract class Predicate<T>
{
	public abstract boolean match(T candidate);
}
