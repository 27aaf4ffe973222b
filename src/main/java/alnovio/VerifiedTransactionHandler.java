/*
 * Parses a store-verified purchase through the wrapped factory, then appends a follow-up item
 * chosen from the purchase outcome.
 */
package alnovio;

import java.util.List;

public class VerifiedTransactionHandler extends ResultListAdapter {

   public VerifiedTransactionHandler(ResultFactory factory) {
      super(factory);
   }

   @Override
   public void handle(List<TransporterItem> result, Object message, Object... caller) throws ProtocolParseException {
      super.handle(result, message, caller);

      // If the list is null or still empty after delegation, no follow-up is added.
      if (result != null && result.size() > 0) {

         ProtocolMessage msg = (ProtocolMessage) message;
         // The last item in the list is taken as the purchase, so the wrapped factory must produce
         // a PurchaseTransactionBase.
         PurchaseTransactionBase purchase = (PurchaseTransactionBase) result.get(result.size() - 1);

         // AccountBalanceUpdate
         if (purchase.dismiss && purchase.success) {
            result.add(ClientHub.getInstance().getMessages().createAccountBalanceUpdate(msg, ""));
         } else {
            result.add(ClientHub.getInstance().getMessages().createPurchaseDismissed());
         }

      }
   }

}
