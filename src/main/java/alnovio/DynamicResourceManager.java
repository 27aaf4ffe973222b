/*
 * Keeps a process-wide registry of per-game downloadable resources, looked up by a game key such
 * as "1_3_5". init creates the single instance, whose constructor requests the manifest file
 * through the telemetry request queue. The load result comes back through onDispatchEvent, and a
 * background ResourceLoadTask then reads the file and parses its settings and games sections.
 * Parsing replaces the games map in one assignment and then deletes local files the manifest no
 * longer lists. Static findResource and getResourcePath resolve a name against the current game
 * key, falling back to the "default" game, and reset drops everything so init can run again.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicResourceManager implements EventHandler {

    /**
     * Base URL settings from the manifest; they must be set before games are parsed because each
     * game registry is built with this base URL.
     */
    private BaseUrlSettings settings;
    /**
     * Replaced whole by parseGames and read by lookup; volatile so that a reader thread sees the
     * finished map once the background parse assigns it. Null until the first successful parse.
     */
    private volatile HashMap<String, DynamicResourceRegistry> games;
    private String resourcePath;

    /**
     * Single shared instance; null before init and after reset, and while it is null the static
     * lookups return null.
     */
    private static volatile DynamicResourceManager instance = null;

    /**
     * Ignores a null path, and once an instance exists further calls do nothing until reset.
     */
    public static void init(String path) {
        if (path != null && instance == null) {
            instance = new DynamicResourceManager(path);
        }
    }

    /**
     * Full path of the resolved resource, or null when the manager is not initialised or neither
     * the current game nor "default" has the name.
     */
    public static String getResourcePath(String resourceName) {
        DynamicResource assetDetails = findResource(resourceName);
        String path = null;
        if (assetDetails != null) {
            path = assetDetails.getFullPath();
        }
        return path;
    }

    /**
     * Resolves against currentGameKey on every call, so the result follows whichever table model
     * is current; only hits are logged.
     */
    public static DynamicResource findResource(String resourceName) {
        DynamicResource assetDetails = null;
        if (instance != null) {
            String gameKey = currentGameKey();
            assetDetails = instance.lookup(gameKey, resourceName);
            if (assetDetails != null)
                LoggingHelper.logDebug("gameKey: " + gameKey + " assetKey: " + resourceName + " resource: " + assetDetails.getFullPath());
        }
        return assetDetails;
    }

    /**
     * Starts the manifest download at once; no resource resolves until that file has been fetched
     * and parsed.
     */
    public DynamicResourceManager(String path) {
        this.resourcePath = path;
        requestResources();
    }

    private void requestResources() {
        ImageRequest request = createResourceRequest(this.resourcePath);
        TelletiaPokerApplication.applyScreenSize().getTelemetry().request(request);
    }

    /**
     * The local copy is named after the last path segment, e.g. "a/b/res.json" is saved as
     * "dynamicResources/res.json" under the file manager root.
     */
    private ImageRequest createResourceRequest(String resourcePath) {
        SaveMode saveMode = SaveMode.SAVE_TO_DB;
        String resourceName = getFileName(resourcePath);
        ImageRequest request = new ImageRequest(resourcePath, this, saveMode, BinaryAssetTask.class);
        request.setPath(FileManager.getRootPath() + "dynamicResources/" + resourceName);
        return request;
    }

    /**
     * Any JSONException, including a missing "settings" or "games" object, is reported and leaves
     * the current games map in place; if only "games" is missing, the new settings are kept.
     */
    private void parseResourceJson(String resourceJson) {

        final String settingsKey = "settings";
        final String gamesKey = "games";
        try {
            JSONObject data = new JSONObject(resourceJson);
            JSONObject settings = data.getJSONObject(settingsKey);

            // Settings come first because parseGame reads this.settings for the base URL.
            parseSettings(settings);
            JSONObject games = data.getJSONObject(gamesKey);
            parseGames(games);

        } catch (JSONException e) {
            BaseApplication.reportError(e, new String[]{"Failed parsing dynamic resource game key: " + e.getMessage()});
        }
    }

    private void parseSettings(JSONObject settings) {
        this.settings = new BaseUrlSettings(settings);
    }

    /**
     * Builds into a local map and publishes it with a single assignment, so lookups never see a
     * half-filled map. A game that fails to parse is left out, and its files are not added to the
     * keep list, so their local copies count as stale.
     */
    private void parseGames(JSONObject data) {
        HashMap<String, DynamicResourceRegistry> parsed = new HashMap<String, DynamicResourceRegistry>();
        Iterator<String> keys = data.keys();
        LinkedList<String> files = new LinkedList<String>();
        String game = null;
        while (keys.hasNext()) {
            game = keys.next();
            if (parseGame(data, game, parsed)) {
                files.addAll(parsed.get(game).getAllFiles());
            }
        }
        this.games = parsed;

        deleteStaleFiles(files);
    }

    /**
     * Returns true only when the game entry parsed; on failure it reports the game name and puts
     * nothing into parsed.
     */
    private boolean parseGame(JSONObject data, String game, HashMap<String, DynamicResourceRegistry> parsed) {
        boolean isSuccess = false;
        try {
            JSONObject currentGame = data.getJSONObject(game);
            DynamicResourceRegistry gameSpec = new DynamicResourceRegistry(currentGame, this.settings.getBaseUrl());
            parsed.put(game, gameSpec);
            isSuccess = true;
        } catch (JSONException e) {
            BaseApplication.reportError(e, new String[]{"Failed parsing dynamic resource game: " + game});
        }

        return isSuccess;
    }

    @SuppressWarnings("unchecked")
    private void deleteStaleFiles(LinkedList<String> serverFiles) {
        serverFiles.add(this.getFileName(this.resourcePath));
        String baseDir = FileManager.getFullPath(DynamicResourceRegistry.baseDir);
        LinkedList<String> files = new LinkedList<>();
        collectFiles(new File(baseDir), files);

        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            if (!serverFiles.contains(file)) {
                file = toGamePath(file);
                File toDelete = new File(baseDir + file);
                // Only regular files are deleted here.
                if (toDelete.isFile())
                    toDelete.delete();
            }

        }
    }

    /**
     * Text after the last '/', or the whole path if it has none.
     */
    private String getFileName(String path) {
        String[] parts = path.split("/");
        String resourceName = parts[parts.length - 1];
        return resourceName;
    }

    /**
     * Base64-encodes only the last segment and keeps the directory prefix, e.g. "g1/bg.png"
     * becomes "g1/" followed by the encoded "bg.png"; the inverse of toStoredPath.
     */
    public static String toGamePath(String url) {
        String[] parts = url.split("/");
        String fileName = parts[parts.length - 1];
        fileName = FileManager.encodeBase64(fileName);
        return url.substring(0, url.lastIndexOf('/') + 1) + fileName;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void collectFiles(File parent, LinkedList<String> result) {
        if (parent.isDirectory()) {
            File[] children = parent.listFiles();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i].isFile()) {
                        result.add(toRelativePath(children[i].getPath()));
                        FileManager.decodePathBase64(children[i].getPath());
                    } else {
                        collectFiles(children[i], result);
                    }
                }
            } else if (children != null) {
                parent.delete();
            }
        }
    }

    /**
     * Strips the base directory with a plain text replace, then decodes the file name.
     */
    private String toRelativePath(String path) {
        String baseDir = FileManager.getFullPath(DynamicResourceRegistry.baseDir);
        String relativePath = path.replace(baseDir, "");
        return toStoredPath(relativePath);
    }


    private String toStoredPath(String path) {
        String[] parts = path.split("/");
        String fileName = parts[parts.length - 1];
        fileName = FileManager.decodeBase64(fileName);
        return path.substring(0, path.lastIndexOf('/') + 1) + fileName;
    }


    @Override
    public void onDispatchEvent(DispatchEvent event) {
        switch (event.getDispatchMacroType()) {
            case 7: // image load result
                ImageLoadEvent imageLoadEvent = (ImageLoadEvent) event;
                handleResponse(imageLoadEvent);

                break;

            default:
                break;
        }
    }

    /**
     * SUCCEEDED moves reading and parsing off the calling thread via ResourceLoadTask; FAILURE is
     * only reported and no retry is made here; other results are ignored.
     */
    private void handleResponse(ImageLoadEvent event) {
        ImageRequest request = event.request;
        switch (event.getResult()) {
            case SUCCEEDED:
                new ResourceLoadTask(this, request).execute();
                break;
            case FAILURE:
                TelletiaPokerApplication.reportError(new Throwable(), new String[]{"Failed parsing dynamic resources json file path: " + resourcePath});
                break;
        }

    }

    /**
     * Runs on the ResourceLoadTask background thread; the request's result data must be the
     * downloaded File. Any exception during read or parse is reported with the manifest path, and
     * the stream is closed in every case.
     */
    void loadResourceFile(ImageRequest resource) {
        File file = (File) resource.result.data;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            parseResourceJson(readAll(stream));
        } catch (Exception e) {
            TelletiaPokerApplication.reportError(new Throwable(), new String[]{"Failed parsing dynamic resources json file path: " + resourcePath});
        } finally {
            closeQuietly(stream);
        }
    }

    private void closeQuietly(FileInputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                TelletiaPokerApplication.reportError(new Throwable(), new String[]{"Failed closing dynamic resources file input stream."});
            }
        }

    }

    /**
     * Decodes with the platform default charset and rejoins lines with "\n", so original line
     * endings are normalised and a newline follows the last line.
     */
    private String readAll(FileInputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();

        return sb.toString();
    }

    /**
     * Without a popup manager or table model, falls back to the cached "gameTypeCode" and then to
     * "0_1_0_0"; otherwise the key follows the same rule as gameKeyOf.
     */
    public static String currentGameKey() {
        String gameKey = null;
        if (StageManager.INSTANCE.getPopupManager() == null || StageManager.INSTANCE.getPopupManager().getModel() == null) {
            gameKey = CacheManager.INSTANCE.getString("gameTypeCode");
            if (gameKey == null)
                gameKey = "0_1_0_0";
        } else {
            PokerTableData table = StageManager.INSTANCE.getPopupManager().getModel();
            int gameStyle = table.gameStyle.getValue();
            int gameType = table.gameMode.getValue();
            boolean isCash = gameType == GameMode.CASH.getValue();
            // Cash tables use the pace as level and other modes the table type; only cash tables
            // at NORMAL pace add the table type again as the limit.
            int level = isCash ? table.gamePace.getValue()
                    : table.getTableType();
            boolean useLimit = isCash
                    && level == GamePace.NORMAL.getValue();

            int limit = useLimit ? table.getTableType() : -1;
            gameKey = buildGameKey(gameStyle, gameType, level, limit);
        }

        return gameKey;
    }

    /**
     * Same key rule built from table parameters: for cash the pace is the level and, at NORMAL
     * pace, the game level param supplies the limit; otherwise the tour type is the level and no
     * limit is added. Each value must be an Integer or the casts fail.
     */
    public static String gameKeyOf(TableParams params) {
        int gameStyle = ((Integer) params.getGameStyle().value).intValue();
        int gameType = ((Integer) params.getGameType().value).intValue();
        boolean isCash = gameType == GameMode.CASH.getValue();
        Param paramForType =
                isCash ? params.getGameLevel() : params.getTourType();
        int level = isCash ? ((Integer) params.getGamePace().value).intValue() : ((Integer) paramForType.value).intValue();
        boolean useLimit =
                isCash && level == GamePace.NORMAL.getValue();
        int limit = useLimit ? ((Integer) paramForType.value).intValue() : -1;
        return buildGameKey(gameStyle, gameType, level, limit);
    }

    /**
     * Joins with '_' and omits the limit when it is -1, e.g. (1, 3, 5, -1) gives "1_3_5" and (1,
     * 0, 2, 7) gives "1_0_2_7".
     */
    private static String buildGameKey(int gameStyle, int gameType, int level, int limit) {
        StringBuilder key = new StringBuilder();
        key.append(gameStyle).append("_");
        key.append(gameType).append("_");
        key.append(level);
        if (limit != -1) {
            key.append("_").append(limit);
        }

        return key.toString();
    }

    /**
     * Tries the game's own registry first and falls back to the "default" entry when the game is
     * absent or lacks the name; null before the first parse.
     */
    public DynamicResource lookup(String gameKey, String resourceName) {
        DynamicResourceRegistry key = getGameSpec(gameKey);

        DynamicResource assetDetails = key != null ? key.getResource(resourceName) : null;
        if (assetDetails == null) {
            assetDetails = getDefaultResource(resourceName);
        }
        return assetDetails;
    }

    private DynamicResourceRegistry getGameSpec(String gameKey) {
        return this.games == null ? null : this.games.get(gameKey);
    }

    private DynamicResource getDefaultResource(String resourceName) {
        DynamicResourceRegistry assetCategory = getGameSpec("default");

        return assetCategory == null ? null : assetCategory.getResource(resourceName);
    }

    /**
     * String.valueOf maps null to "null", so two null keys count as unchanged and a null against a
     * real key counts as changed.
     */
    public static boolean isGameKeyChanged(String lastKey) {
        String newGameKey = currentGameKey();
        String lastKeyValue = String.valueOf(lastKey);
        String newKeyValue = String.valueOf(newGameKey);
        return !lastKeyValue.equals(newKeyValue);
    }

    /**
     * Clears the instance's state and drops it, so the next init builds a new manager and
     * downloads the manifest again.
     */
    public static void reset() {
        if (instance != null) {
            instance.games = null;
            instance.settings = null;
            instance.resourcePath = null;
            instance = null;
        }
    }

}
