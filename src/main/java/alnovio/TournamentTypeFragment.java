/*
 * Tournament lobby fragment that lists the tournament types received in a LIST_TOUR_TYPES message.
 * typeKinds maps each received TourTypeInfo to a TournamentKind, and the kind selects the matching
 * prebuilt LobbyItem, which gets a click listener and is added to listLayout. Types without a kind
 * or an item are skipped. Opening a type prefetches its images and opens screen 103 for shoot-out
 * ids or 102 for sit-n-go and double-or-nothing ids as a popup. A list with exactly one type is
 * opened at once instead of shown.
 */
package alnovio;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import java.util.Vector;

public class TournamentTypeFragment extends BaseMenuFragment
{
    /**
     * The last received list of tour types, refilled by showTourTypes.
     */
    private Vector<TourTypeInfo> tourTypes;
    private LinearLayout listLayout;
    /**
     * Created in onCreateView and disposed and nulled in disposeFragment; findLobbyItem treats
     * null as having no items.
     */
    private LobbyItem[] lobbyItems = null;
    

    //-----------------------------------------------------------------------------------//
    //-----------------------------  Interface Handlers  --------------------------------//
    //-----------------------------------------------------------------------------------//
    
    @Override
    public void onSelected( int p_index, boolean newSelection )
    {
        super.onSelected( p_index, newSelection );
        
        // Any index other than 1 refreshes the wallet, as onResume also does.
        if( p_index != 1 )
        {
            refreshWallet();
        }
    }

    @Override
    public void onMessage( GameMessage p_game )
    {
        MessageType messageType = p_game.getDatatype();
        switch( messageType.getGroupId() )
        {
            case R.id.enum_game_type:
                switch( (GameTypeId)messageType )
                {
                    case LIST_TOUR_TYPES:
                    {
                        ListData listData = ( ListData )p_game;
                        
                        showTourTypes( listData.getElements() );
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void disposeFragment()
    {
        // Nulling the array after disposing means a second disposeFragment call does not dispose the
        // items again.
        if(lobbyItems != null)
        {
            for(LobbyItem item : lobbyItems)
            {
                item.dispose();
            }
            
            lobbyItems = null;
        }
        
        super.disposeFragment();
    }



    //-----------------------------------------------------------------------------------//
    //-------------------------  Static Type To View Data  ------------------------------//
    //-----------------------------------------------------------------------------------//

    private static SparseArray< TournamentKind > typeKinds =
            new SparseArray< TournamentKind >();

    /**
     * Maps tour type ids to kinds. An id not put here makes SparseArray.get return null, so
     * findLobbyItem finds nothing and rebuildTourList skips that type.
     */
    static
    {
        typeKinds.put( TourTypeInfo.SIT_N_GO_ID, TournamentKind.SIT_N_GO );

        typeKinds.put( TourTypeInfo.DOUBLE_OR_NOTHING_ID,
                TournamentKind.DOUBLE_OR_NOTHING );

        typeKinds.put( TourTypeInfo.SHOOT_OUT_ID, TournamentKind.SHOOTOUT );

        typeKinds.put( TourTypeInfo.SHOOT_OUT_PRO_ID, TournamentKind.SHOOTOUT_PRO );
    }



    /**
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Created per instance, before any message can fill it.
        tourTypes = new Vector< TourTypeInfo >();
    }



    /**
     * @see android.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState )
    {
        // The items are rebuilt each time the view is created, after disposeFragment may have
        // nulled them.
        createLobbyItems();

        View result = inflater.inflate( R.layout.tournament_type_layout, container,
                false );

        return result;
    }



    private void createLobbyItems()
    {
        // One item per TournamentKind, each tied to its thumbnail view id and given no parts.
        lobbyItems =
                new LobbyItem[] {
                        new LobbyItem( R.id.tour_sit_n_go_thumb, null,
                                TournamentKind.SIT_N_GO, new LobbyItemPart[ 0 ] ),
                        new LobbyItem( R.id.tour_shooutout_thumb, null,
                                TournamentKind.SHOOTOUT, new LobbyItemPart[ 0 ] ),
                        new LobbyItem( R.id.tour_shooutout_pro_thumb, null,
                                TournamentKind.SHOOTOUT_PRO, new LobbyItemPart[ 0 ]),
                        new LobbyItem( R.id.tour_double_or_nothing_thumb, null,
                            TournamentKind.DOUBLE_OR_NOTHING, new LobbyItemPart[0] )};
    }



    /**
     * Prefetches the background and banner images when their URLs are set, then picks a screen by
     * tour type id. Shoot-out and shoot-out pro ids open 103, and sit-n-go and double-or-nothing
     * ids open 102. Any other id opens nothing.
     */
    void openTourType( TourTypeInfo tourType,
            boolean wasOpenedAutomatically)
    {
        // Fire off the image loading
        if( tourType.tourTypeSettings.gameBgUrl != null )
        {
            String imageUrl = tourType.tourTypeSettings.gameBgUrl ;
            int imgUrlVersion = tourType.tourTypeSettings.gameBgVersion ;
            DataRequest
                    .sendRequest(
                            imageUrl,
                            imgUrlVersion,
                            false,
                            null );
        }
        if( tourType.tourTypeSettings.gameBannerUrl != null )
        {
            DataRequest
                    .sendRequest(
                            tourType.tourTypeSettings.gameBannerUrl,
                            tourType.tourTypeSettings.gameBannerVersion,
                            false,
                            null );
        }

        int tourTypeId = tourType.id;

        Bundle args = new Bundle();

        args.putInt( "TourTypeId", tourTypeId );


        // now based on the tour type, open the appropriate screen

        if( tourTypeId == TourTypeInfo.SHOOT_OUT_ID
                || tourTypeId == TourTypeInfo.SHOOT_OUT_PRO_ID )
        {
            
            FragmentBuilder builder =
                    MenuScreenNavigator.buildScreen(this,103).withArguments(args);
            
            showPopup( builder.create() );
        }
        else
        if( tourTypeId == TourTypeInfo.SIT_N_GO_ID
                || tourTypeId == TourTypeInfo.DOUBLE_OR_NOTHING_ID ){
        	
        	FragmentBuilder builder =
                    MenuScreenNavigator.buildScreen(this,102).withArguments(args);
            
            showPopup( builder.create() );
        }
    }



    /**
     * Returns the first item of the given kind. It returns null when none matches, when kind is
     * null, or when lobbyItems is null before onCreateView or after disposeFragment.
     */
    private LobbyItem findLobbyItem( TournamentKind kind )
    {
        LobbyItem result = null;

        if( lobbyItems != null )
        {
            for( LobbyItem current : lobbyItems )
            {
                if( current.kind.equals( kind ) )
                {
                    result = current;
                    break;
                }
            }
        }

        return result;
    }



    private void refreshWallet()
    {
        TelletiaPokerApplication.applyScreenSize().stopServices().sendDealAction();
    }



    private void rebuildTourList()
    {
        // Each item is a quarter of the screen width, with spacing a tenth of that; the casts
        // truncate. Example: a 1280 px screen gives width 320 and space 32.
        int width =
                (int)( TelletiaPokerApplication.applyScreenSize().getScreen().getWidth() * 0.25 );

        int space = (int)( width * 0.1 );

        // Cleared first so that a repeated list does not append items a second time.
        listLayout.removeAllViews();

        for( TourTypeInfo tourType : tourTypes )
        {
            LobbyItem item = findLobbyItem( typeKinds.get( tourType.id ) );

            if( item != null )
            {
                // The listener is replaced on each rebuild so that it points at the current
                // TourTypeInfo for that kind.
                item.clickListener = new TournamentTypeClickListener( this, tourType );

                AppContext.instance.getLayoutBuilder().addLobbyItem( listLayout, item,
                        width, space, false );
            }
        }
    }



    /**
     * The parameter shadows the field, so this.tourTypes is the stored list. Two or more types are
     * stored and laid out. Exactly one is opened directly with wasOpenedAutomatically true and
     * nothing is laid out. A null or empty array empties the stored list without touching the
     * layout.
     */
    private void showTourTypes( GameMessage[] tourTypes )
    {
        this.tourTypes.clear();

        if( tourTypes != null )
        {
            if( tourTypes.length > 1 )
            {
                for( int i = 0; i < tourTypes.length; ++i )
                {
                    this.tourTypes.add( (TourTypeInfo)tourTypes[ i ] );
                }

                rebuildTourList();
            }
            else if( tourTypes.length > 0 )
            {
                openTourType( (TourTypeInfo)tourTypes[ 0 ], true );
            }
        }
    }



    /**
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();

        AnalyticsReporter.reportScreen( "Tournaments Lobby" );
        TelletiaPokerApplication.applyScreenSize().showTournamentsHost();
        // Refreshes on every resume, alongside the analytics report and the tournaments host.
        refreshWallet();
    }



    /**
     * @see alnovio.BaseMenuFragment#getEventsBundle()
     */
    @Override
    protected EventsBundle getEventsBundle()
    {
        EventsBundle result = new EventsBundle();

        result.eventsEnabled = true;
        result.backEnabled = true;

        return result;
    }



    /**
     * @see alnovio.BaseMenuFragment#setupView(android.view.View,
     *      android.os.Bundle)
     */
    @Override
    protected void setupView( View contentView, Bundle savedInstanceState )
    {
        // listLayout must be set before a LIST_TOUR_TYPES message reaches rebuildTourList.
        this.listLayout = (LinearLayout)contentView.findViewById( R.id.imageLayoutScroll );
    }



    /**
     * @see alnovio.BaseMenuFragment#handleEvent(alnovio.DispatchEvent)
     */
    @Override
    public void onUnhandledEvent( DispatchEvent p_dispatchEvent )
    {}



    @Override
    protected BaseSkin createFragmentSkin() {
       
        return null;
    }

}
