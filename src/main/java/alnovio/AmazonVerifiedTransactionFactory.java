package alnovio;

/**
 * Wrapped by VerifiedTransactionHandler, which casts the result to PurchaseTransactionBase.
 */
final class AmazonVerifiedTransactionFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolException2 {
		return ClientHub.getInstance().getMessages().createAmazonVerifiedTransaction(data, prefix);
	}

}
