package alnovio;

/**
 * The table a table-parameters request is sent for.
 */
public class TableContext
{
}
