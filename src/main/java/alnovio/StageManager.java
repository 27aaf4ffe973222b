package alnovio;

import java.util.HashMap;
import java.util.List;

/** Holds the stages of the current table screen by id and switches their input. */
public class StageManager
{
	public static final StageManager INSTANCE = new StageManager();

	private final HashMap<StageId, ScreenStage> stages = new HashMap<StageId, ScreenStage>();

	public void init(List<ScreenStage> screenStages, BaseGameScreen screen)
	{
		stages.clear();
		for (ScreenStage stage : screenStages)
			stages.put(stage.getStageType(), stage);
	}

	@SuppressWarnings("unchecked")
	public <T extends ScreenStage> T getStage(StageId id)
	{
		return (T) stages.get(id);
	}

	public HashMap<StageId, ScreenStage> getStages()
	{
		return stages;
	}

	public void switchStage(StageId id)
	{
		for (ScreenStage stage : stages.values())
			stage.setInputEnabled(stage.getStageType() == id);
	}

	public void showStages()
	{
		for (ScreenStage stage : stages.values())
			stage.setInputEnabled(true);
	}

	public void dispose()
	{
		stages.clear();
	}
}
