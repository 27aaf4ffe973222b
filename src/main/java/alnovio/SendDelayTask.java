package alnovio;

class SendDelayTask extends DelayedTask2 {

    final SendButtonListener listener;

    SendDelayTask(SendButtonListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        // Shows the first tab, so pageIndicator must hold at least one item.
        listener.popup.showConfirmDialog((RadioItem) listener.popup.pageIndicator.getItems().get(0));
    }
}
