package alnovio;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

/** Resolves asset names to the application's internal files. */
public class DefaultFileResolver extends InternalFileHandleResolver implements FileResolver
{
}
