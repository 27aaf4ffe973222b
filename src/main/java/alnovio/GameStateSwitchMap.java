package alnovio;

class GameStateSwitchMap {

}
