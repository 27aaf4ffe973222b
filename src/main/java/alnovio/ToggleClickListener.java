package alnovio;

class ToggleClickListener extends nb {
    final BottomBarToggleGroup toggleGroup;

    ToggleClickListener(BottomBarToggleGroup toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public boolean a(mz event, float x, float y, int pointer, int button) {
        this.toggleGroup.onToggleSelected();
        return true;
    }
}
