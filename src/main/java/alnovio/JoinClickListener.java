/*
 * On release, joins the friend's table unless the league map blocks joining, in which case a
 * localized notice is shown instead.
 */
package alnovio;

class JoinClickListener extends ClickHandler {

	final LeagueFriendCard card;

	JoinClickListener(LeagueFriendCard card) {
		this.card = card;
	}

	@Override
	public void onRelease() {
		if (StageManager.INSTANCE.getLeagueMap()
				.isJoinBlocked()) {
			GdxActivityHelper.getGameFragment()
					.showNotification(
							WrappedLabel.localize("LEAGUE_MAP_JOIN_TEXT"),
							1);
		} else {
			card.joinTable();
		}
	}
}
