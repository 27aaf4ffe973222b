package alnovio;

class GameTypeSwitchMap {
}
