/*
 * Shows a list of poker tables with four translated column headers and a join button on each row,
 * and turns a row click into a join request and its cleanup into a seat search. Table-list
 * messages fill the title and the shared adapter and end the loading state; other messages go to
 * the base fragment. Both the join and the search pass their payload, together with table params
 * built from the fragment's turn duration, style, type, pace and level, to the event dispatcher's
 * leaveTableAndNavigate.
 */
package alnovio;

import android.view.View;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public class ExploreTablesFragment extends BaseTablesListFragment {
    /**
     * The row must be a TableRowInfo. Its tableId and the current game settings go into the join
     * request.
     */
    protected void setSelectedView(int position, View selectedView) {
        super.setSelectedView(position, selectedView);
        TableRowInfo table = (TableRowInfo) getRow(position);
        String tableId = table.tableId;
        TelletiaPokerApplication.applyScreenSize();
        BooleanOptionParam optionsPayload = new BooleanOptionParam(tableId, true, false);
        TableParams joinTableParams = TableParamsBuilder.createWithGameLevel(turnDuration, gameStyle, gameType, gamePace, gameLevel);
        getMenuActivity().getEventDispatcher().leaveTableAndNavigate(optionsPayload, joinTableParams);
    }

    @Override
    protected void onCleanup() {
        TelletiaPokerApplication.applyScreenSize();
        // Unlike the join path, the search payload also carries categoryId and leaves out
        // gameLevel, which goes only into the table params.
        FindASeatRequest payload = FindASeatRequest.create(categoryId, turnDuration, gameStyle, gameType, gamePace);
        TableParams searchTableParams = TableParamsBuilder.createWithGameLevel(turnDuration, gameStyle, gameType, gamePace, gameLevel);
        getMenuActivity().getEventDispatcher().leaveTableAndNavigate(payload, searchTableParams);
    }

    protected void bindText(View rootView, GameAssetLoader assetLoader) {
        TextView tableCol = rootView.findViewById(R.id.Col1);
        tableCol.setText(assetLoader.translate("TABLE"));
        TextView playersCol = rootView.findViewById(R.id.Col2);
        playersCol.setText(assetLoader.translate("PLAYERS"));
        TextView blindsCol = rootView.findViewById(R.id.Col3);
        blindsCol.setText(assetLoader.translate("BLINDS"));
        TextView buyinCol = rootView.findViewById(R.id.Col4);
        buyinCol.setText(assetLoader.translate("MIN_MAX"));
    }

    protected void bindRow(TableRowHolder rowHolder, GameMessage msg) {
        TableRowInfo tableInfo = (TableRowInfo) msg;
        rowHolder.col1Text.setText(tableInfo.name);
        // Each column shows a pair joined by a slash; for example, 4 players at 9 seats reads 4/9,
        // and blinds of 50 and 100 read 50/100.
        rowHolder.col2Text.setText(tableInfo.playersCount + "/" + tableInfo.seatCount);
        rowHolder.col3Text.setText(tableInfo.smallBlind + "/" + tableInfo.bigBlind);
        rowHolder.col4Text.setText(tableInfo.buyInMin + "/" + tableInfo.buyInMax);
        rowHolder.joinButtonText.setText(TelletiaPokerApplication.applyScreenSize().getUserSession().translate("BUTTON_JOIN_TABLE"));
    }

    protected long getRowId(GameMessage msg) {
        // Table ids must be numeric strings: "1024" becomes row id 1024, while a non-numeric id
        // throws NumberFormatException.
        return Long.parseLong(((TableRowInfo) msg).tableId);
    }

    protected void setLoading(boolean isLoading) {
        getBaseActivity().setLoading(isLoading);
    }

    @Override
    public void onMessage(GameMessage message) {
        getLabel();
        MessageType header = message.getDatatype();
        // Messages whose type enum id is enum_game_type are handled only here and never reach
        // super, even when the type is neither of the two list cases.
        if (header.getId() == R.id.enum_game_type) {
            switch ((GameTypeId) header) {
                case LIST_TABLES:
                case LIST_TOUR_TABLES:
                    ListData listTables = (ListData) message;
                    titleText.setText(listTables != null ? listTables.title : "");
                    adapter.onTablesLoaded(listTables);
                    setLoading(false);
                    break;
            }
            return;
        }
        super.onMessage(message);
    }

    public void onResume() {
        super.onResume();
        // Only category screens 104 and 106 report a screen name; other values report nothing.
        switch (categoryScreen) {
            case 104:
                AnalyticsReporter.reportScreen("Texas Holdem Explore Tables");
                break;
            case 106:
                AnalyticsReporter.reportScreen("VIP Explore Tables");
                break;
        }
    }
}
