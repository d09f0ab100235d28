/*
 * Bridges platform game-services and online-multiplayer callbacks to the game, tracking sign-in
 * state and forwarding each event to an optional IGameServicesListener. An invitation's properties
 * set the selected game mode and the room to join. The switch to the online play scene waits for
 * two things: resource loading must finish (loadResourcesCompleted) and the platform must report
 * the match start (startGame). They can arrive in either order, and whichever comes second
 * triggers the change. Incoming messages are routed by their first byte as game data or "player in
 * game" notices. A created invitation becomes a share link through generateDynamicLink and then
 * onDynamicLinkComplete.
 */
package com.jalnoza.tictactoe2.managers;

import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.enums.AnalyticsEvent;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IAnimationListener;
import com.jalnoza.tictactoe2.interfaces.IGameServicesListener;
import com.jalnoza.tictactoe2.interfaces.IGameServicesManager;
import com.jalnoza.tictactoe2.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.tictactoe2.objects.LeaderboardPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServicesManager implements IGameServicesManager, IOnlineMultiplayerManager {

    private GameManager gm;
    private IGameServicesListener listener = null;
    /**
     * Set when an invitation's properties were accepted; cleared by resetInviteMatch, onLeftRoom
     * and callbackStatusCode, and read by startGame to choose the invitation path.
     */
    private boolean isAcceptedInvitation;
    /**
     * Set once startGame has arrived for an accepted invitation, so loadResourcesCompleted knows
     * the scene switch is still owed.
     */
    private boolean startOnlineGame = false;
    /**
     * Only ever set to true in this class, so after the first load the start path in
     * startInviteMatch switches scene immediately.
     */
    private boolean isLoadCompleted;

    private boolean isSigned = false;

    public GameServicesManager(GameManager gm) {
        this.gm = gm;
    }

    public void setGameServicesListener(IGameServicesListener listener) {
        this.listener = listener;
    }

    /**
     * If startGame already arrived for an accepted invitation, this call is the second half of the
     * gate and performs the scene switch.
     */
    public void loadResourcesCompleted() {
        isLoadCompleted = true;

        if (isAcceptedInvitation && startOnlineGame) {
            setInviteMatchScene();
        }
    }

    public void checkInvitation() {
        Utils.printLog("===checkInvitation");
        gm.platformResolver.getInvitationProperties();
    }

    /**
     * Both "room" and "mode" must be present. With mode "1" and room "abc", mode 1 is accepted,
     * room abc is joined and the listener is told. A null map, a missing key, or a mode that is
     * negative or does not parse changes nothing.
     */
    public void onReceiveDynamicLinkData(HashMap<String, Object> props) {
        Utils.printLog("===onReceiveDynamicLinkData");

        if (props != null) {
            for (Map.Entry<String, Object> entry : props.entrySet()) {
                Utils.printLog("===: " + entry.getKey() + " :: " + entry.getValue());
            }
        }

        int mode;

        if (props != null && props.get("room") != null && props.get("mode") != null) {
            // -1 is the marker for "no valid mode", left in place when parsing throws.
            mode = -1;
            try {
                mode = Integer.parseInt(props.get("mode").toString());
            } catch (NumberFormatException e) {
                // an unparsable mode leaves the invitation ignored
            }

            if (mode > -1) {
                Utils.printLog("===isAcceptedInvitation");
                // The invitation flag is set before joining the room, so a startGame that follows
                // the join takes the invitation path.
                acceptInvitation(mode);
                gm.onlineMultiplayerResolver.playInvitation(props.get("room").toString());

                if (listener != null)
                    listener.acceptedInvitation(mode);
            }
        }
    }

    private void acceptInvitation(int mode) {
        isAcceptedInvitation = true;
        gm.selectedGameMode.setGameModeValue(mode, "variant(int mode)");
        gm.selectedGameMode.isInviteGame = true;
    }

    /**
     * Records that the match started; while resources are still loading, loadResourcesCompleted
     * performs the switch later instead.
     */
    private void startInviteMatch(int index) {
        startOnlineGame = true;

        if (isLoadCompleted)
            setInviteMatchScene();
    }

    /**
     * Switches to the online board now if a new scene is allowed. Otherwise it registers a page
     * listener that does the same when the current animation ends. Mode value 1 selects the 3x3
     * board and any other value the 10x10 board.
     */
    private void setInviteMatchScene() {
        if (gm.canSetNewScene()) {
            // Clearing both flags first means a later loadResourcesCompleted cannot switch scene a
            // second time.
            resetInviteMatch();
            SoundManager.play(SoundName.CONNECT);

            if (gm.selectedGameMode.getModeValue() == 1) {
                gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_3X3_SCENE, 0);
            } else {
                gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_10X10_SCENE, 0);
            }
        } else {
            gm.setPageListener(new IAnimationListener() {
                @Override
                public void onEndAnimation() {
                    resetInviteMatch();

                    // The listener removes itself so the switch runs only once.
                    gm.setPageListener(null);

                    SoundManager.play(SoundName.CONNECT);
                    if (gm.selectedGameMode.getModeValue() == 1) {
                        gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_3X3_SCENE, 0);
                    } else {

                        gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_10X10_SCENE, 0);
                    }
                }
            });
        }
    }

    private void resetInviteMatch() {
        isAcceptedInvitation = false;
        startOnlineGame = false;
    }

    @Override
    public void signedIn() {
        isSigned = true;

        if (listener != null)
            listener.signedIn();
    }

    @Override
    public void signedOut() {
        isSigned = false;

        if (listener != null)
            listener.signedOut();
    }

    /********* online ******************/
    @Override
    public void startGame(int m_index) {
        Utils.printLog("===startGame: " + m_index);
        // The player index is stored in shared MultiplayerData, where MessageManager reads it for
        // the in-game handshake.
        MultiplayerData.M_INDEX = m_index;

        if (isAcceptedInvitation)
            startInviteMatch(m_index);
        else {
            if (listener != null)
                listener.startGame(m_index);
        }
    }

    @Override
    public void message(byte[] buffer, int senderIndex) {
        Utils.printLog("===message: " + new String(buffer) + " ===senderIndex: " + senderIndex);
        readMessageData(buffer);
    }

    /**
     * A message is one tag byte followed by text. For example, "I1" marks player 1 as in game and
     * calls listener.inGame(1), while "G" plus text passes the text to listener.readMessage. Other
     * tags are ignored, and a one-byte message yields an empty payload.
     */
    public void readMessageData(byte[] data) {
        if (data == null || data.length == 0)
            return;

        String readData = new String(data, 1, data.length - 1);

        // first byte: 'G' game data, 'I' player is in game
        byte head = data[0];

        if (head == 'G') {
            if (listener != null)
                listener.readMessage(readData);
        } else if (head == 'I') {
            int index;
            try {
                index = Integer.parseInt(readData);
            } catch (NumberFormatException e) {
                return;
            }

            // An out-of-range index is dropped rather than letting the array write throw.
            if (index < 0 || index >= MultiplayerData.ONLINE_PLAYERS_IN_GAME.length)
                return;

            MultiplayerData.ONLINE_PLAYERS_IN_GAME[index] = true;

            if (listener != null)
                listener.inGame(index);
        }
    }

    @Override
    public void invitationReceived(String name, int variant) {
        gm.getPopups().openInvitationPopup(name, Language.get(Str.HAS_INVITED));

        if (listener != null)
            listener.invitationReceived(name, variant);
    }

    @Override
    public void peerLeft(int peerIndex) {
        Utils.printLog("===peerLeft: " + peerIndex);

        if (listener != null)
            listener.peerLeft(peerIndex);
    }

    @Override
    public void onLeftRoom() {
        Utils.printLog("===onLeftRoom");
        isAcceptedInvitation = false;

        if (listener != null)
            listener.onLeftRoom();
    }

    /**
     * Every status code cancels the pending invitation and is sent to analytics. All codes except
     * 13 also show a connection-error toast with the code appended, and the listener is notified
     * in every case.
     */
    @Override
    public void callbackStatusCode(int statusCode) {
        Utils.printLog("===callbackStatusCode: " + statusCode);

        resetInviteMatch();
        gm.selectedGameMode.isInviteGame = false;
        gm.getAnalyticsManager().onEvent(AnalyticsEvent.ONLINE_GAME_STATUS_CODE, statusCode + "");

        if (statusCode != 13) {
            gm.platformResolver.showToast(Language.get(Str.ONLINE_CONNECTION_ERROR) + statusCode);
        }

        if (listener != null)
            listener.callbackStatusCode(statusCode);
    }

    /**
     * Builds a link carrying the room ID as r, the mode as m and, only when the platform reports
     * one, the version as v. For example, ID "abc", variant 1 and no version give "...?r=abc&m=1".
     * The generated short link comes back through onDynamicLinkComplete.
     */
    @Override
    public void invitationCreated(String inviteID, int variant) {
        String versionName = gm.platformResolver.getVersionName();
        String link = "http://www.game-studio.example/tictactoe2?r=" + inviteID + "&m=" + variant
                + (versionName != null ? ("&v=" + versionName) : "");

        gm.platformResolver.generateDynamicLink("https://game-studio-links.example", link);
    }

    /**
     * Hands the finished link to the platform share dialog with localized text.
     */
    public void onDynamicLinkComplete(String link) {
        Utils.printLog("===onDynamicLinkComplete: " + link);
        gm.platformResolver.share(Language.get(Str.ONLINE_LETS_PLAY), link, Language.get(Str.ONLINE_SEND));
    }

    @Override
    public void onLeaderboardScore(String type, long score) {
        if (listener != null)
            listener.leaderboardScore(type, score);
    }

    public boolean isSignedIn() {
        return isSigned;
    }

    /******* Not used **************/
    @Override
    public void receivedTopPlayersInfo(String timeType, List<LeaderboardPlayer> players) {
    }

    @Override
    public void onSuccessSubmitScoreForInc(String lbId) {
    }

    @Override
    public void onFailureSubmitScoreForInc(String lbId, String result) {
    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String timeType) {
    }

    @Override
    public void receivedCenteredPlayersInfo(String timeType, List<LeaderboardPlayer> players) {
    }

    @Override
    public void onFailureLoadTopScores(String timeType) {
    }

    @Override
    public void onLoadedSnapshot(String snapshotName, byte[] data) {
    }

    @Override
    public void createNewSnapshot() {
    }
    /******* Not used **************/

    public void resume() {
        Utils.printLog("===GSM resume");
    }

    public void checkAuthenticated() {
        Utils.printLog("===GSM checkAuthenticated");

        // The check itself is done by the resolver, and nothing is returned here.
        gm.gameServicesResolver.checkAuthenticated();
    }

}
