package alnovio;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;

import java.util.Map;
import java.util.Set;

/**
 * Formats items, receipts and other data structures into strings for logging purposes.
 */
public class BillingLogFormatter {
	/**
     * Forms a string which displays the information from a set of {@link Item}s
     * that can be used in log messages.
     * 
     * @param items The items to print.
     * 
     * @return The string to print to the log.
     */
    public static String formatItems(final Map<String, Item> items) {
        String log;
        
        // A null or empty map yields a placeholder instead of an empty string.
        if ((items == null) || (items.size() == 0)) {
            log = "[No items to print]";
        } else {
            // We use a string builder to construct the log.
            final StringBuilder logBuilder = new StringBuilder();
            
            // Each item block starts with a newline, so non-empty output begins with one.
            for (final String sku : items.keySet())             {
                final Item item = items.get(sku);
                logBuilder.append("\nTitle = " + item.getTitle());
                logBuilder.append("\nSKU = " + item.getSku());
                logBuilder.append("\nDescription = " + item.getDescription());
                logBuilder.append("\nType = " + item.getItemType());
                logBuilder.append("\nPrice = " + item.getPrice());
                logBuilder.append("\nSmall Icon = " + item.getSmallIconUrl());
                logBuilder.append("\n");
            }
            
            log = logBuilder.toString();
        }
        
        return log;
    }
    
    /**
     * Forms a string which displays the information from an set of {@link Receipt}s which
     * can be used in log messages.
     * 
     * @param receipts The receptions to print.
     * 
     * @return The string to print to the log.
     */
    public static String formatReceipts(final Set<Receipt> receipts) {
        String log;
        
        // A null or empty set yields a placeholder.
        if ((receipts == null) || (receipts.size() == 0)) {
            log = "[No receptions to print]";
        } else {
            // We use a string builder to construct the log.
            final StringBuilder logBuilder = new StringBuilder();
            
            for (final Receipt receipt : receipts) {
                // Receipts are joined with no separator. Each one starts with the "*********
                // Receipt *********" header.
                logBuilder.append(BillingLogFormatter.formatReceipt(receipt));
            }
            
            log = logBuilder.toString();
        }
        
        return log;
    }
    
    /**
     * Forms a string which displays the information a single {@link Receipt} which
     * can be used in log messages.
     * 
     * @param receipt The receipt to print.
     * 
     * @return The string to print to the log.
     */
    public static String formatReceipt(final Receipt receipt) {
        String log;
        
        if (receipt == null) {
            log = "[No receipt to print]";
        } else {
            // We use a string builder to construct the log.
            final StringBuilder logBuilder = new StringBuilder();
            
            logBuilder.append("********* Receipt *********")
                .append("\nSKU = " + receipt.getSku())
                .append("\nType = " + receipt.getItemType());
            
            // The subscription period is read only for subscription receipts. Other types skip
            // both date lines.
            if (receipt.getItemType() == Item.ItemType.SUBSCRIPTION) {
                final SubscriptionPeriod subscriptionPeriod = receipt.getSubscriptionPeriod();
                logBuilder.append("\nSubscription Start = " + subscriptionPeriod.getStartDate())
                    .append("\nSubscription End = " + subscriptionPeriod.getEndDate());
            }
            
            logBuilder.append("\nToken = " + receipt.getPurchaseToken());
            
            log = logBuilder.toString();
        }
        
        return log;
    }
    
    /**
     * Forms a string which displays a list of failed skus.
     * 
     * @param failedSkus The failed skus to print.
     *            
     * @return The string to print to the log.
     */
    public static String formatFailedSkus(final Set<String> failedSkus) {
        String log;
        
        // A null or empty set yields a placeholder.
        if ((failedSkus == null) || (failedSkus.size() == 0)) {
            log = "[No failed items to print]";
        } else {
            // We use a string builder to construct the log.
            final StringBuilder logBuilder = new StringBuilder();
            
            logBuilder.append("********* Failed Items *********");
            
            for (final String sku : failedSkus) {
                // One SKU per line after the header, in the set's iteration order.
                logBuilder.append("\n" + sku);
            }
            
            log = logBuilder.toString();
        }
        
        return log;
    }
}
