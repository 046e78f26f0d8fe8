// db4o query result (com.db4o.ObjectSet). Replacement (see Db4oEmbedded): a list of the matches.
package com.db4o;

import java.util.List;

/**
 * Only a List: db4o's ObjectSet also has hasNext, next and reset.
 */
public interface ObjectSet<T> extends List<T>
{
}
