/*
 * Lobby fragment that lists sit-and-go tables, or tables of another tournament type, in a grid.
 * setupView reads the tournament type and attaches an adapter. The list is requested on resume and
 * on menu selection, and table list messages refill the adapter.
 */
package alnovio;

import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public class SitNGoLobbyFragment extends BaseMenuFragment{

    private TourTableAdapter adapter;
    private int tourTypeId;


    public SitNGoLobbyFragment() {

    }

    @Override
    protected EventsBundle getEventsBundle() {
        EventsBundle eventsBundle = new EventsBundle();
        eventsBundle.eventsEnabled = true;
        eventsBundle.backEnabled = true;
        return eventsBundle;
    }

    @Override
    protected void setupView(View v, Bundle savedInstanceState){
        Bundle arguments = getArguments();
        // With no arguments, or no "TourTypeId" entry, the type falls back to
        // TourTypeInfo.SIT_N_GO_ID.
        tourTypeId = arguments != null ? arguments.getInt("TourTypeId",TourTypeInfo.SIT_N_GO_ID) : TourTypeInfo.SIT_N_GO_ID;
        adapter = new TourTableAdapter(this,tourTypeId);
        getLabel().grid.setAdapter(adapter);
    }

    protected SitNGoViews getLabel(){
        // The cast requires the skin's data to be a SitNGoViews.
        return (SitNGoViews) getSkin().getData();
    }

    @Override
    public void onUnhandledEvent(DispatchEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter.reportScreen("Sit And Go Lobby");
        TelletiaPokerApplication.applyScreenSize().showTournamentsHost();
        requestTourList();
    }


    @Override
    public void onSelected(int menuId, boolean hasSettings) {
        super.onSelected(menuId, hasSettings);
        if (menuId != 1) {
            requestTourList();
        }
    }

    @Override
    public void onMessage(GameMessage msg) {
        MessageType datatype = msg.getDatatype();
        if (datatype.getEnumId() == R.id.enum_game_type) {
            switch ((GameTypeId) datatype) {
                case LIST_TOUR_TABLES:
                case LIST_TABLES:
                    // Both list types fill the same adapter; other game types are ignored.
                    ListData tables = (ListData) msg;
                    adapter.setRows(tables);
                    break;
            }
        }
    }
    private void requestTourList() {
        // The same tourTypeId that chose the adapter is sent, so the request matches the rows
        // being shown.
        TelletiaPokerApplication.applyScreenSize().getDataStore().sendPlayerAction(tourTypeId);
    }

    @Override
    protected BaseSkin createFragmentSkin() {
        return ((DefaultUiFactory) AppContext.current.getSkinFactory()).createSitNGoGridSkin(this);
    }

    @Override
    public void disposeFragment() {
        super.disposeFragment();
        adapter.release();
    }

}
