/*
 * The four tournament kinds that tour type ids and lobby items are mapped to.
 */
package alnovio;

public enum TournamentKind
{
    SHOOTOUT,
    
    SIT_N_GO,
    
    SHOOTOUT_PRO,
    
    DOUBLE_OR_NOTHING
}
