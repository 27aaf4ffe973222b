package alnovio;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/** Resolves asset names to files for the asset loaders. */
public interface FileResolver extends FileHandleResolver
{
}
