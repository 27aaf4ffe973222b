package alnovio;

import java.util.List;

/**
 * Adapts a single-item ResultFactory: each handled message appends exactly one item, built with
 * the given prefix, to the target list.
 */
public class ResultListAdapter extends AbstractResultFactory {

	private ResultFactory itemFactory;
	
	
	/**
	 *@param factory
	 *            the factory that creates the item added to the target list
	 */
	public ResultListAdapter(ResultFactory factory) {
		itemFactory = factory;
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * alnovio.AbstractResultFactory#addResult(java.util.List,
	 * alnovio.ProtocolMessage, java.lang.String)
	 */
	@Override
	public void addResult(List<TransporterItem> target, ProtocolMessage msg,
			String prefix) throws ProtocolParseException {
		target.add(itemFactory.createResult(msg, prefix));
	}
}
