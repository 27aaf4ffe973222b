package alnovio;

class EventSwitchMap2 {
}
