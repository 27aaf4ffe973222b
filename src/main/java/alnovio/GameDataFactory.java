/*
 * Singleton that wraps a new GameDataCreator for each requested type in a ResultListAdapter.
 */
package alnovio;

public enum GameDataFactory
{
    INSTANCE;

    public ResultListAdapter createAdapter(MessageType type)
    {
        GameDataCreator creator = new GameDataCreator(this, type);
        return new ResultListAdapter(creator);
    }
}
