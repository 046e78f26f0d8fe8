// db4o configuration (com.db4o.config.EmbeddedConfiguration). Replacement (see
// com.db4o.Db4oEmbedded): the file store needs no settings.
package com.db4o.config;

/**
 * Empty here: db4o's EmbeddedConfiguration offers common() and file().
 */
public interface EmbeddedConfiguration
{
}
