/*
 * Names of table bet actions; each constant's own name, such as Pre_Fold, appears verbatim in
 * bet-action analytics categories.
 */
package alnovio;

public enum AnalyticsBetAction {
    Bet, Check, Call, Fold, Pre_Fold, Pre_Call_Any, Pre_Check
}
