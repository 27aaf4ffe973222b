/*
 * Click handler for a tournament type item. Each click opens the bound tour type through the
 * owning fragment, with wasOpenedAutomatically false.
 */
package alnovio;

import android.view.View;

class TournamentTypeClickListener
				implements View.OnClickListener
{
	final TournamentTypeFragment owner;

	// --- information

	TourTypeInfo tourType;



	/**
	 * @param p_owner
	 */
	public TournamentTypeClickListener( TournamentTypeFragment p_owner,
																			TourTypeInfo tourType )
	{
		owner = p_owner;
		this.tourType = tourType;
	}



	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick( View v )
	{
		owner.openTourType( tourType, false );
	}

}
