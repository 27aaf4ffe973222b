/*
 * Event keyed by a LoadResult outcome, with the fixed macro type 15. It carries an ImageRequest
 * that getResult returns.
 */
package alnovio;

public class LoadResultEvent extends DispatchEvent {
	private ImageRequest result;

	public LoadResultEvent(LoadResult microType, ImageRequest result) {
		super(microType);
		this.result = result;
	}

	@Override
	public int getDispatchMacroType() {
		return 15;
	}

	public LoadResult getLoadResult() {
		return (LoadResult) microType;
	}

	public ImageRequest getResult() {
		return result;
	}

	@Override
	public Enum getMicroType() {
		return getLoadResult();
	}

}
