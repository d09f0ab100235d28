/*
 * Runs an in-game chat overlay: a plate that slides up with pages of preset phrases from
 * Language.CHAT_LIST, a draggable plate of animated smiles, and two side plates that show the two
 * players' messages for a limited time. present() calls update() once per frame, and update()
 * advances every flag-driven animation before anything is drawn. The touch handlers only set those
 * flags and record finger positions. Finished animations clear their flag and sometimes start the
 * next step: the raised plate starts the smile plate, and a closed side plate opens its next
 * queued message. Picking a phrase or a smile closes the chat, shows the pick on the local
 * player's side plate and, when a MessageManager exists, sends it as OnlineGameData.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.ITimeCounter;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.MessageManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.popups.BuyPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;
import com.jalnoza.tictactoe2.tools.OnlineGameData;

import java.util.ArrayList;

/**
 * Each touch handler converts raw screen coordinates with ScreenManager before hit-testing them
 * against the rectangles kept here. While the chat is active, the plate positions and flags below
 * decide which part of the overlay gets the touch.
 */
public class Chat extends InputAdapter {
    private final boolean drawDebug = false;
    /**
     * Lifetime given to timeCounter for a text message on a side plate; a smile gets one unit
     * more. When a slot runs out, the timer callback closes that side plate.
     */
    private final float TIME_LIVE_MESSAGE = 5f;

    /** ============= plate message list =============*/
    private boolean active;
    /**
     * X offset, relative to the plate, of the first page-indicator dot; setStartData centres the
     * row of dots, which are spaced 30 apart.
     */
    private float xFirstPoint;
    /**
     * Number of phrase groups (pages), equal to Language.CHAT_LIST.size(); the per-group lists
     * below all have this many entries.
     */
    private int GROUP_COUNTER;
    /**
     * Index of the page shown in the centre; setThisGroup is the only place that changes it, so
     * the aliases that follow stay in step with it.
     */
    private int thisGroupNumber = 0;
    /**
     * Neighbour pages drawn at -385 and +385 during a swipe. They wrap around, so the first page's
     * left neighbour is the last page.
     */
    private int numberLeftGroup;
    private int numberRightGroup;
    /**
     * Swipe animations. moveLeft and moveRight carry the page all the way over to a neighbour, and
     * moveBackLeft and moveBackRight return it to the centre. While any of them runs, all touch
     * input is ignored.
     */
    private boolean moveLeft;
    private boolean moveRight;
    private boolean moveBackLeft;
    private boolean moveBackRight;
    /**
     * Running x used while drawing the page dots; present resets it to xFirstPoint each frame.
     */
    private float xThisPoint;
    /**
     * Y offset of the page dots above yPlate.
     */
    private float yThisPoint = 335;
    /**
     * Finger y from the previous and current drag events. Their difference drives moveScroll, and
     * on release it sets the fling speed.
     */
    private float yPrevious;
    private float yCurrent;
    /**
     * True once a drag in the tap zone has moved more than DELTA_Y_FOR_START_SCROLL vertically.
     * From then on the same gesture can no longer turn into a horizontal swipe.
     */
    private boolean scroll;
    /**
     * Hard limits for deltaYFirstMessage while the finger drags. Each lies 60 beyond its rest
     * bound, which lets the list overscroll and spring back.
     */
    private float LIMIT_Y_UP;
    private float LIMIT_Y_DOWN;
    /**
     * Rectangles of the current page. This is the same list object held in groupRectanglesList, so
     * moving these moves the stored layout of that page.
     */
    private ArrayList<Rectangle> rectList = new ArrayList<>();
    /**
     * Y offset of every message of the current page relative to yPlate, spaced 76 apart. It
     * aliases the page's entry in deltaYGroup, so each page keeps its own scroll position.
     */
    private ArrayList<Float> deltaYList = new ArrayList<>();
    /**
     * Offset of the first message; all others are derived from it by setDeltaY. Larger values push
     * the list further up.
     */
    private float deltaYFirstMessage;
    /**
     * Spring-back flags. autoMoveUp raises deltaYFirstMessage to Y_FINISH_UP, and autoMoveDown
     * lowers it to Y_FINISH_DOWN.
     */
    private boolean autoMoveUp;
    private boolean autoMoveDown;
    /**
     * Rest range of deltaYFirstMessage. Y_FINISH_UP (245) is the first row's starting offset, and
     * Y_FINISH_DOWN is derived per page in setThisGroup.
     */
    private float Y_FINISH_DOWN;
    private float Y_FINISH_UP = 245f;
    /**
     * Set only when touchDown lands in rectTapZone; touchDragged and touchUp handle the message
     * list only while it is set.
     */
    private boolean touchInTapZone = false;
    /**
     * Where the current gesture started; the scroll and swipe thresholds are measured from this
     * point.
     */
    private float xTouchDown;
    private float yTouchDown;
    /**
     * Labels of the current page, aliasing its entry in textGroupList.
     */
    private ArrayList<Label> textList = new ArrayList<>();
    /**
     * Caption of the incoming-messages toggle, drawn next to the bird icon.
     */
    private Label showIncomming;
    /**
     * Highlight of the touched row. drawSelection turns true at once and turns false only after
     * alphaSelection fades back to 0; indexSelection indexes rectList.
     */
    private boolean drawSelection;
    private float alphaSelection;
    private boolean fadeInSelection;
    private boolean fadeOutSelection;
    /**
     * Index into rectList of the highlighted row, set by contains().
     */
    private int indexSelection;
    /**
     * Opens the chat. Its input adapter is registered while the chat is closed and removed once
     * the plate is fully up.
     */
    private IButton buttonChat;

    /** ============= message plate ==================*/
    private float yLeftPlate = 437;
    /**
     * Both side plates keep this y; only their x moves.
     */
    private float yRightPlate = 437;
    /**
     * Slide flags for the left side plate; opening moves right towards xFinishLeftPlate, and
     * closing moves back to xStartLeftPlate.
     */
    private boolean openLeftPlate;
    private boolean closeLeftPlate;
    /**
     * xStart values keep each side plate just off screen. The xFinish values are worked out per
     * message from its text width, so a longer text pulls the plate further in.
     */
    private float xLeftPlate;
    private float xStartLeftPlate;
    private float xRightPlate;
    private float xStartRightPlate;
    private float xFinishLeftPlate;
    private float xFinishRightPlate;
    private Label messageLeft;
    private Label messageRight;
    private boolean openRightPlate;
    private boolean closeRightPlate;
    /**
     * True from the moment a side plate starts opening until it has fully closed. While it holds,
     * new messages for that side wait in the matching queue.
     */
    private boolean activeLeftPlate;
    private boolean activeRightPlate;
    /**
     * First-in-first-out queues of message strings waiting for their side plate; a closing plate
     * takes the head of its queue as soon as it is off screen.
     */
    private ArrayList<String> messageLeftStrList = new ArrayList<>();
    private ArrayList<String> messageRightStrList = new ArrayList<>();

    /**
     * Two countdown slots: slot 0 closes the left plate and slot 1 closes the right one.
     */
    private TimeCounter timeCounter;
    /**
     * Toggled by tapping birdRect. Here it only decides whether the bird icon is drawn;
     * getShowIncoming hands it out.
     */
    private boolean showIncomingMessages = true;


    /**
     * May be null, in which case picks are shown locally but nothing is sent.
     */
    private MessageManager messageManager;

    /** ================= smile plate ==================*/
    private boolean moveUpSmilePlate;
    /**
     * Move the smile plate in step with the main plate: up to yFinishSmilePlate after the plate
     * opens, and down to yStartSmilePlate when the chat closes.
     */
    private boolean moveDownSmilePlate;
    /**
     * Smile-plate x; the grab strip and all smile offsets are placed relative to it.
     */
    private float xSmilePlate = 301;
    /**
     * Smile plate y. yStartSmilePlate hides the plate below the screen, and yFinishSmilePlate
     * (-355) leaves only its grab strip showing.
     */
    private float ySmilePlate;
    private float yStartSmilePlate;
    private float yFinishSmilePlate;
    /**
     * While true, smiles are drawn and taps go to the smile plate instead of the message list.
     */
    private boolean activeSmilePlate;
    /**
     * True while the finger holds the grab strip, so drags move the plate.
     */
    private boolean containsSmilePlate;
    /**
     * Finger y minus plate y at grab time, so the plate does not jump to the finger.
     */
    private float deltaYSmilePlate;
    /**
     * Grab strip of the smile plate, 389 by 71, offset from the plate by deltaXRectSmilePlate and
     * deltaYRectSmilePlate; it has to be reset whenever ySmilePlate changes.
     */
    private Rectangle rectSmilePlate;
    private boolean autoMoveUpSmilePlate;
    private boolean autoMoveDownSmilePlate;
    /**
     * Drag range of the smile plate: 0 is fully open, where smiles can be picked, and -356 is
     * collapsed.
     */
    private float LIMIT_Y_UP_SMILE_PLATE = 0;
    private float LIMIT_Y_DOWN_SMILE_PLATE = -356;
    /**
     * Offset of the grab strip from the smile plate's origin.
     */
    private float deltaXRectSmilePlate = 10;
    private float deltaYRectSmilePlate = 377;
    /**
     * Direction of the next release animation: true opens the plate fully, false collapses it. A
     * finished open sets it to false, and a finished collapse or a closed chat sets it back to
     * true.
     */
    private boolean turnMoveUpSmilePlate = true;
    /**
     * Index-aligned lists: the animation, its draw offset relative to the smile plate, and its hit
     * rectangle in screen coordinates. The hit rectangles only match when the plate is fully open.
     */
    private ArrayList<ProAnimatedFrame> animSmilesList = new ArrayList<>();
    private ArrayList<XY> xyAnimSmiles = new ArrayList<>();
    private ArrayList<Rectangle> rectSmileList = new ArrayList<>();
    /**
     * Index of the smile under the finger, or -1; present draws that smile at 1.2 times its size.
     */
    private int indexSelectionSmile;
    /**
     * Prefixes of side-plate message strings, written as prefix, "/", payload. ANIMATION_SMILE
     * carries a smile index, and INPUT_TEXT carries free text.
     */
    private String ANIMATION_SMILE = "animation_smile";
    private String INPUT_TEXT = "input_text";

    /** ====================================================*/
    private GameManager gm;
    private Resources res;
    /** ====================================================*/
    private float Y_START;
    /**
     * Current plate y. Message rows, the close button and the caption are all placed relative to
     * it.
     */
    private float yPlate;
    private InputMultiplexer inputMultiplexer;
    /**
     * When true, the local player's picks go to the right side plate and the opponent's to the
     * left; it also decides when the incoming sound plays.
     */
    private boolean myFieldRight;
    private Label.LabelStyle style;
    private ProAnimatedFrame animSmileForLeftPlate;
    private ProAnimatedFrame animSmileForRightPlate;
    private boolean drawAnimSmileForLeftPlate;
    private boolean drawAnimSmileForRightPlate;
    /**
     * Fling speed in pixels per second. It drops by 370 every second until it reaches 0.
     */
    private float speedMove;
    /**
     * Fling flags; moveAllUp raises deltaYFirstMessage, otherwise it is lowered.
     */
    private boolean moveAllMessages;
    private boolean moveAllUp;
    /**
     * Per-page lists, all indexed by page number: message count, row rectangles, overscroll limit,
     * row offsets and labels.
     */
    private ArrayList<Integer> MESSAGES_COUNT_IN_THIS_GROUP = new ArrayList<Integer>();
    private ArrayList<ArrayList<Rectangle>> groupRectanglesList = new ArrayList<ArrayList<Rectangle>>();
    private ArrayList<Float> yLimitDownGroup = new ArrayList<Float>();
    private ArrayList<ArrayList<Float>> deltaYGroup = new ArrayList<ArrayList<Float>>();
    private ArrayList<ArrayList<Label>> textGroupList = new ArrayList<ArrayList<Label>>();
    /**
     * Horizontal finger travel after which a drag in the tap zone becomes a page swipe.
     */
    private final float DELTA_X_FOR_START_SCROLL_HOR = 20;
    private boolean scrollHorizontal;
    private ShapeRenderer shapeRenderer;
    private float xPlate = 290;
    private int widthInputText = 317;
    /**
     * Y at which the raised plate stops.
     */
    private float Y_FINISH_PLATE = 0;
    /**
     * Row count of the current page; the loops over rectList and textList use it.
     */
    private int MESSAGE_COUNT;
    private final float DELTA_Y_FOR_START_SCROLL = 20;
    /**
     * X of the current page's column. The left and right neighbours are drawn at -385 and +385
     * from it.
     */
    private float xFirstMessage;
    /**
     * Snap targets for xFirstMessage: the centre column (xPlate + 36), and 385 to either side,
     * where a neighbour page sits exactly in the centre.
     */
    private float X_FINISH_LEFT;
    private float X_FINISH_RIGHT;
    private float X_FINISH_CENTER;
    /**
     * Finger x minus column x when a swipe starts, so the column follows the finger without
     * jumping.
     */
    private float deltaXBetweenFingerAndMessage;
    private int MAX_COUNT_TEXT = 35;
    /**
     * clipBounds is the screen area the page list may draw into during a swipe; scissors receives
     * the matching scissor rectangle from ScissorStack.
     */
    private Rectangle scissors;
    private Rectangle clipBounds;
    /**
     * Tap area of the bird icon that toggles showIncomingMessages.
     */
    private Rectangle birdRect;
    /**
     * Batch colour captured by setAlpha and reused by defaultAlpha.
     */
    private Color color;
    private Label limitSymbolText;
    /**
     * Area where touches start scrolling, swiping or picking phrases.
     */
    private Rectangle rectTapZone;
    /**
     * Position and slide flags of the counter plate drawn from tbs_buy_timer; limitSymbolText
     * rides on it.
     */
    private float yPlateCount;
    private boolean moveUpPlateCount;
    private boolean moveDownPlateCount;
    private float xPlateCount;
    private float Y_FINISH_PLATE_COUNT;
    private float Y_START_PLATE_COUNT;

    /**
     * Closes the chat. It is registered with the input multiplexer only after the plate has
     * finished rising.
     */
    private IButton buttonCross;
    /**
     * Slide flags of the main plate; they also block touch input until the slide finishes.
     */
    private boolean movePlateUp;
    private boolean movePlateDown;


    /**
     * Wires both buttons and builds every layout up front, so the frame loop only moves existing
     * objects. The buyPopup argument is not kept.
     */
    public Chat(GameManager gm, InputMultiplexer inputMultiplexer, boolean myFieldRight,
                MessageManager messageManager, BuyPopup buyPopup) {

        this.gm = gm;
        this.messageManager = messageManager;
        scissors = new Rectangle();
        // 393 by 371 starting at x 317, matching the visible list area, so neighbour pages drawn
        // during a swipe are clipped to it.
        clipBounds = new Rectangle(317, 0, 393, 371);
        style = new Label.LabelStyle(gm.getFont(0), new Color(0.22f, 0.01f, 0.80f, 1f));
        res = gm.getResources();
        // Starting the plate one full height below y 0 keeps it fully off screen until on() is
        // called.
        Y_START = - res.tgs_message_list_plate.getRegionHeight();
        yPlate = Y_START;

        this.inputMultiplexer = inputMultiplexer;
        this.myFieldRight = myFieldRight;
        yStartSmilePlate = - res.tgs_smiles_plate.getRegionHeight();
        yFinishSmilePlate = -355;
        ySmilePlate = yStartSmilePlate;
        // The grab strip is placed against the hidden smile plate; it moves only when the smile
        // plate does.
        rectSmilePlate = new Rectangle(xSmilePlate + deltaXRectSmilePlate, ySmilePlate + deltaYRectSmilePlate, 389, 71);

        xStartLeftPlate = -res.tgs_chat_message_l.getRegionWidth();
        xLeftPlate = xStartLeftPlate;
        // Starting at WIN_WIDTH_CONST puts the right side plate just past the right edge.
        xStartRightPlate = GameManager.WIN_WIDTH_CONST;
        xRightPlate = GameManager.WIN_WIDTH_CONST;

        Y_START_PLATE_COUNT = -res.tbs_buy_timer.getRegionHeight();
        Y_FINISH_PLATE_COUNT = 180 + 111;
        xPlateCount = 420;
        yPlateCount = Y_START_PLATE_COUNT;

        rectTapZone = new Rectangle(256, 80, 516, 274);
        birdRect = new Rectangle(316, 368 + 55, 367, 46);

        // The order matters. setStartData must build the per-page lists before setThisGroup(0)
        // aliases them, setText needs the labels from createText, and setPositionText needs both
        // the current page and showIncomming.
        createText();
        setStartData();
        setThisGroup(0);
        setText();
        setPositionText();
        createTimeCounter();
        createAnimSmilesList();

        // Releasing the chat button opens the overlay through on().
        buttonChat = new Button(res.tgs_chat[0], res.tgs_chat[1],
                SoundName.CLICK,SoundName.CLICK,109,50,0,0,0,0,
        new IButtonListener() {

            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void onTouchUp() {
                on();
            }
        });
        // Registered right away so the chat can be opened; buttonCross is registered only once the
        // plate has risen.
        inputMultiplexer.addProcessor(buttonChat.getInputAdapter());

        // The close button's position is stored as an offset from the plate; the plate slides read
        // it back through getDeltaX/getDeltaY and keep the button attached.
        buttonCross = new Button(res.tCloseBtn[0], res.tCloseBtn[1],
                SoundName.CLICK,SoundName.CLICK,xPlate + 421,yPlate + 416,0,0,0,0,
        new IButtonListener() {

            @Override
            public void offState() {

            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMoved() {

            }

            @Override
            public void onTouchUp() {
                offChat();
            }
        });
        buttonCross.setDeltaX(421);
        buttonCross.setDeltaY(416);

    }

    /**
     * Advances every animation by one frame; present calls it before drawing. Each step runs only
     * while its flag is set, and the horizontal swipe steps come last, so a snap re-aliases the
     * current page after the vertical updates of this frame.
     */
    public void update(float delta) {
        movePlateUpUpdate(delta);
        movePlateDownUpdate(delta);
        moveAllMessages(delta);
        autoMoveUpMessages(delta);
        autoMoveDownMessages(delta);
        fadeInSelectionUpdate(delta);
        fadeOutSelectionUpdate(delta);
        openLeftPlateUpdate(delta);
        closeLeftPlateUpdate(delta);
        openRightPlateUpdate(delta);
        closeRightPlateUpdate(delta);
        moveUpSmilePlateTogetherPlateUpdate(delta);
        moveDownSmilePlateTogetherPlateUpdate(delta);
        autoMoveUpSmilePlateUpdate(delta);
        autoMoveDownSmilePlateUpdate(delta);

        moveLeftUpdate(delta);
        moveRightBackUpdate(delta);
        moveRightUpdate(delta);
        moveLeftBackUpdate(delta);

        timeCounter.update(delta);

        movePlateCountUp(delta);
        movePlateCountDown(delta);
    }

    /**
     * Raises the counter plate at 2100 px per second until Y_FINISH_PLATE_COUNT (291) and keeps
     * its label 24 right and 46 up from its corner.
     */
    private void movePlateCountUp(float delta) {
        if (moveUpPlateCount) {
            yPlateCount += 2100f*delta;
            if (yPlateCount > Y_FINISH_PLATE_COUNT) {
                yPlateCount = Y_FINISH_PLATE_COUNT;
                moveUpPlateCount = false;
            }
            limitSymbolText.setPosition(xPlateCount + 24,yPlateCount + 46);
        }
    }
    private void movePlateCountDown(float delta) {
        if (moveDownPlateCount) {
            yPlateCount -= 2100f*delta;
            if (yPlateCount < Y_START_PLATE_COUNT) {
                yPlateCount = Y_START_PLATE_COUNT;
                moveDownPlateCount = false;
            }
            limitSymbolText.setPosition(xPlateCount + 24,yPlateCount + 46);
        }
    }

    /**
     * Slides the page left at 1000 px per second. Once the centre column reaches X_FINISH_LEFT,
     * the right neighbour sits at the centre, so it becomes the current page and setThisGroup
     * recentres xFirstMessage. With xPlate 290: centre 326, left target -59.
     */
    private void moveLeftUpdate(float delta) {
        if (moveLeft) {
            xFirstMessage -= 1000f*delta;
            if (xFirstMessage < X_FINISH_LEFT) {
                xFirstMessage = X_FINISH_LEFT;
                moveLeft = false;
                setThisGroup(numberRightGroup);
            }
            setPositionLeftCenterRightGroups();
        }
    }
    /**
     * Returns a page dragged only a little to the left back to the centre. setThisGroup on the
     * same page re-snaps xFirstMessage and refreshes the neighbours.
     */
    private void moveRightBackUpdate(float delta) {
        if (moveBackRight) {
            xFirstMessage += 1000f*delta;
            if (xFirstMessage > (X_FINISH_CENTER)) {
                xFirstMessage = X_FINISH_CENTER;
                moveBackRight = false;
                setThisGroup(thisGroupNumber);
            }
            setPositionLeftCenterRightGroups();
        }
    }
    /**
     * Mirror of moveLeftUpdate: at X_FINISH_RIGHT the left neighbour reaches the centre and
     * becomes the current page.
     */
    private void moveRightUpdate(float delta) {
        if (moveRight) {
            xFirstMessage += 1000f*delta;
            if (xFirstMessage > X_FINISH_RIGHT) {
                xFirstMessage = X_FINISH_RIGHT;
                moveRight = false;
                setThisGroup(numberLeftGroup);
            }
            setPositionLeftCenterRightGroups();
        }
    }
    /**
     * Mirror of moveRightBackUpdate for a page dragged a little to the right.
     */
    private void moveLeftBackUpdate(float delta) {
        if (moveBackLeft) {
            xFirstMessage -= 1000f*delta;
            if (xFirstMessage < (X_FINISH_CENTER)) {
                xFirstMessage = X_FINISH_CENTER;
                moveBackLeft = false;
                setThisGroup(thisGroupNumber);
            }
            setPositionLeftCenterRightGroups();
        }
    }
    /**
     * Builds the layout of every page once. Rows start at offset 245 and step 76 downwards, so 4
     * messages sit at 245, 169, 93 and 17. That page's drag limit is 3*76+100+60 = 388. Labels are
     * 345 wide and shrink to fit.
     */
    private void setStartData() {
        for (int i = 0; i < Language.CHAT_LIST.size(); i++) {
            MESSAGES_COUNT_IN_THIS_GROUP.add(Language.CHAT_LIST.get(i).size());
        }
        GROUP_COUNTER = MESSAGES_COUNT_IN_THIS_GROUP.size();
        // ========================================================================
        for (int k = 0; k < GROUP_COUNTER; k++) {
            float x = xPlate + 36;
            float deltaY = Y_FINISH_UP;

            groupRectanglesList.add(new ArrayList<Rectangle>());
            deltaYGroup.add(new ArrayList<Float>());
            // Lets the first row rise until the last row is near the top; each extra message adds
            // 76 px of scroll range.
            float LimitYDown = (MESSAGES_COUNT_IN_THIS_GROUP.get(k) - 1) * 76 + 100;
            yLimitDownGroup.add(LimitYDown + 60);

            for (int i = 0; i < MESSAGES_COUNT_IN_THIS_GROUP.get(k); i++) {
                // Rows are built against the hidden plate y; the plate slides later re-add yPlate
                // to the stored offsets.
                groupRectanglesList.get(k).add(new Rectangle(x, yPlate + deltaY, res.tgs_message_field.getRegionWidth(),
                        res.tgs_message_field.getRegionHeight()));

                deltaYGroup.get(k).add(deltaY);
                deltaY -= 76;
            }
            textGroupList.add(new ArrayList<Label>());
            // create Text
            for (int i = 0; i < MESSAGES_COUNT_IN_THIS_GROUP.get(k); i++) {
                textGroupList.get(k).add(new Label("", style));
            }
            // set Text
            ArrayList<String> chatList = Language.CHAT_LIST.get(k);
            ArrayList<Label> textList = textGroupList.get(k);
            for (int i = 0; i < chatList.size(); i++) {
                setParamText(textList.get(i),chatList.get(i),345,Align.left,false);
                setScaleForText(textList.get(i),345);
            }

        }
        LIMIT_Y_UP = Y_FINISH_UP - 60;

        X_FINISH_CENTER = xPlate + 36;
        X_FINISH_LEFT = X_FINISH_CENTER - 385;
        X_FINISH_RIGHT = X_FINISH_CENTER + 385;

        // Centres the row of page dots on the plate: half of the plate width minus the span of the
        // dot gaps, then shifted left by half a dot.
        xFirstPoint = (res.tgs_message_list_plate.getRegionWidth() -  (GROUP_COUNTER - 1)*30)/2
                - res.tgs_message_list_page.getRegionWidth()/2;
    }

    /**
     * Makes the page the current one by aliasing its lists and limits, and gives back its saved
     * scroll offset. Neighbours wrap: with three pages, page 0 has left 2 and right 1, and page 2
     * has left 1 and right 0. Then it recentres the column.
     */
    private void setThisGroup(int number) {
        thisGroupNumber = number;
        MESSAGE_COUNT = MESSAGES_COUNT_IN_THIS_GROUP.get(thisGroupNumber);
        rectList = groupRectanglesList.get(thisGroupNumber);
        LIMIT_Y_DOWN = yLimitDownGroup.get(thisGroupNumber);
        // The rest bound lies 60 inside the drag limit, which leaves that much room for
        // overscroll.
        Y_FINISH_DOWN = LIMIT_Y_DOWN - 60;
        deltaYList = deltaYGroup.get(thisGroupNumber);
        deltaYFirstMessage = deltaYList.get(0);
        textList = textGroupList.get(thisGroupNumber);

        numberLeftGroup = thisGroupNumber - 1;
        numberRightGroup = thisGroupNumber + 1;

        if (thisGroupNumber == 0) {
            numberLeftGroup = GROUP_COUNTER - 1;
        } else if (thisGroupNumber == (GROUP_COUNTER - 1)) {
            numberRightGroup = 0;
        }

        xFirstMessage = xPlate + 36;
        setPositionLeftCenterRightGroups();
    }

    /**
     * Keeps the offset captured when the swipe started, so the column moves exactly as far as the
     * finger.
     */
    private void moveScrollHorizontal(float currentX) {
        xFirstMessage = currentX - deltaXBetweenFingerAndMessage;
        setPositionLeftCenterRightGroups();
    }

    /**
     * Only x changes here; each page keeps its own y offsets. Labels sit 15 right and 34 up from
     * their row.
     */
    private void setPositionLeftCenterRightGroups() {
        for (int i = 0; i < groupRectanglesList.get(thisGroupNumber).size(); i++) {
            groupRectanglesList.get(thisGroupNumber).get(i).setX(xFirstMessage);
            float x = groupRectanglesList.get(thisGroupNumber).get(i).getX() + 15;
            float y = groupRectanglesList.get(thisGroupNumber).get(i).getY() + 34;
            textGroupList.get(thisGroupNumber).get(i).setPosition(x, y);
        }
        for (int i = 0; i < groupRectanglesList.get(numberLeftGroup).size(); i++) {
            groupRectanglesList.get(numberLeftGroup).get(i).setX(xFirstMessage - 385);
            float x = groupRectanglesList.get(numberLeftGroup).get(i).getX() + 15;
            float y = groupRectanglesList.get(numberLeftGroup).get(i).getY() + 34;
            textGroupList.get(numberLeftGroup).get(i).setPosition(x, y);
        }
        for (int i = 0; i < groupRectanglesList.get(numberRightGroup).size(); i++) {
            groupRectanglesList.get(numberRightGroup).get(i).setX(xFirstMessage + 385);
            float x = groupRectanglesList.get(numberRightGroup).get(i).getX() + 15;
            float y = groupRectanglesList.get(numberRightGroup).get(i).getY() + 34;
            textGroupList.get(numberRightGroup).get(i).setPosition(x, y);
        }
    }

    /**
     * Raises the plate at 2000 px per second. On arrival the close button takes over input from
     * the chat button and the smile plate starts rising. Every step moves the rows of all pages,
     * so the neighbours are aligned before any swipe.
     */
    private void movePlateUpUpdate(float delta) {
        if (movePlateUp) {
            yPlate += 2000*delta;
            if (yPlate >= Y_FINISH_PLATE) {
                yPlate = Y_FINISH_PLATE;
                movePlateUp = false;
                activateButton(buttonCross);
                deactivateButton(buttonChat);
                startMoveUpSmilePlate();
            }
            buttonCross.setPosition(xPlate + buttonCross.getDeltaX(), yPlate + buttonCross.getDeltaY());
            setPositionMessages();
            setPositionYMessagesGroup();
            setPositionText();
        }
    }

    /**
     * Lowers the plate. Only on arrival does active turn false, which stops drawing and input.
     * turnMoveUpSmilePlate is reset so the next release of the smile plate opens it.
     */
    private void movePlateDownUpdate(float delta) {
        if (movePlateDown) {
            yPlate -= 2000*delta;
            if (yPlate <= Y_START) {
                yPlate = Y_START;
                movePlateDown = false;
                active = false;
                activateButton(buttonChat);
                deactivateButton(buttonCross);
                turnMoveUpSmilePlate = true;
            }
            buttonCross.setPosition(xPlate + buttonCross.getDeltaX(), yPlate + buttonCross.getDeltaY());
            setPositionMessages();
            setPositionYMessagesGroup();
            setPositionText();
        }
    }

    /**
     * Fling after a vertical drag. Speed falls by 370 per second; for example, 250 px/s stops
     * after about 0.68 s and about 84 px. A fling also stops at once when it reaches either rest
     * bound.
     */
    private void moveAllMessages(float delta) {
        if (moveAllMessages) {
            speedMove -= 370*delta;
            if (speedMove < 0) {
                speedMove = 0;
                moveAllMessages = false;
            }
            if (moveAllUp) {
                deltaYFirstMessage += speedMove*delta;
                if (deltaYFirstMessage > Y_FINISH_DOWN) {
                    deltaYFirstMessage = Y_FINISH_DOWN;
                    speedMove = 0;
                    moveAllMessages = false;
                }
            } else {
                deltaYFirstMessage -= speedMove*delta;
                if (deltaYFirstMessage < Y_FINISH_UP) {
                    deltaYFirstMessage = Y_FINISH_UP;
                    speedMove = 0;
                    moveAllMessages = false;
                }
            }
            setDeltaY();
            setPositionMessages();
            setPositionText();
        }
    }

    /**
     * Spring-back at a fixed 400 px per second after the list was released beyond the Y_FINISH_UP
     * end.
     */
    private void autoMoveUpMessages(float delta) {
        if (autoMoveUp) {
            deltaYFirstMessage += 400f*delta;
            if (deltaYFirstMessage >= Y_FINISH_UP) {
                deltaYFirstMessage = Y_FINISH_UP;
                autoMoveUp = false;
            }
            setDeltaY();
            setPositionMessages();
            setPositionText();
        }
    }

    /**
     * Spring-back at 400 px per second after release beyond the Y_FINISH_DOWN end.
     */
    private void autoMoveDownMessages(float delta) {
        if (autoMoveDown) {
            deltaYFirstMessage -= 400f*delta;
            if (deltaYFirstMessage <= Y_FINISH_DOWN) {
                deltaYFirstMessage = Y_FINISH_DOWN;
                autoMoveDown = false;
            }
            setDeltaY();
            setPositionMessages();
            setPositionText();
        }
    }

    /**
     * The highlight becomes drawable at once, so it appears while its alpha ramps up from wherever
     * it was.
     */
    private void fadeInSelection() {
        drawSelection = true;
        fadeInSelection = true;
        fadeOutSelection = false;
    }

    /**
     * drawSelection stays true until the fade-out reaches 0, so the highlight fades rather than
     * vanishing.
     */
    private void fadeOutSelection() {
        fadeOutSelection = true;
        fadeInSelection = false;
    }

    /**
     * Alpha changes 3 per second, so a full fade takes about a third of a second.
     */
    private void fadeInSelectionUpdate(float delta) {
        if (fadeInSelection) {
            alphaSelection += 3*delta;
            if (alphaSelection >= 1) {
                alphaSelection = 1f;
                fadeInSelection = false;
            }
        }
    }

    private void fadeOutSelectionUpdate(float delta) {
        if (fadeOutSelection) {
            alphaSelection -= 3*delta;
            if (alphaSelection <= 0) {
                alphaSelection = 0f;
                fadeOutSelection = false;
                drawSelection = false;
            }
        }
    }

    /**
     * Drags move the list at 0.4 of the finger distance, so 50 px of finger travel moves it 20 px.
     * The result is clamped to the overscroll limits.
     */
    private void moveScroll(float currentY, float prevY) {
        deltaYFirstMessage += (currentY - prevY)*0.4f;
        if (deltaYFirstMessage < LIMIT_Y_UP) {
            deltaYFirstMessage = LIMIT_Y_UP;
        }
        if (deltaYFirstMessage > LIMIT_Y_DOWN) {
            deltaYFirstMessage = LIMIT_Y_DOWN;
        }
        setDeltaY();
        setPositionMessages();
        setPositionText();
    }

    /**
     * Rebuilds every row offset from the first one, 76 px apart. Because deltaYList aliases the
     * page's stored list, the scroll position is kept per page.
     */
    private void setDeltaY() {
        float y = deltaYFirstMessage;
        for (int i = 0; i < deltaYList.size(); i++) {
            deltaYList.set(i, y);
            y -= 76;
        }
    }

    /**
     * X is reset to the centre column, so this must only run when the current page is not being
     * swiped.
     */
    private void setPositionMessages() {
        for (int i = 0; i < MESSAGE_COUNT; i++) {
            rectList.get(i).setPosition(xPlate + 36, yPlate + deltaYList.get(i));
        }
    }

    /**
     * Moves the rows of the other pages vertically with the plate; their x is handled by
     * setPositionLeftCenterRightGroups.
     */
    private void setPositionYMessagesGroup() {
        for (int k = 0; k < GROUP_COUNTER; k++) {
            if (k != thisGroupNumber) {
                for (int i = 0; i < groupRectanglesList.get(k).size(); i++) {
                    groupRectanglesList.get(k).get(i).setY(yPlate + deltaYGroup.get(k).get(i));
                }
            }
        }
    }

    /**
     * The size check skips positioning when textList and MESSAGE_COUNT disagree, so the indexing
     * cannot go past the labels. The caption follows the plate too.
     */
    private void setPositionText() {
        for (int i = 0; i < MESSAGE_COUNT; i++) {
            if (textList.size() == MESSAGE_COUNT) {
                float x = rectList.get(i).getX() + 15;
                float y = rectList.get(i).getY() + 34;
                textList.get(i).setPosition(x, y);
            }
        }
        showIncomming.setPosition(xPlate + 80, yPlate + 442);
    }

    // =====================================  Smile Plate  ==========================================
    private void moveUpSmilePlateTogetherPlateUpdate(float delta) {
        // Raises the smile plate at 1300 px per second to its peeking position. The grab strip is
        // moved only on arrival, so it cannot be grabbed while the plate is still moving.
        if (moveUpSmilePlate) {
            ySmilePlate += 1300f*delta;
            if (ySmilePlate >= yFinishSmilePlate) {
                ySmilePlate = yFinishSmilePlate;
                moveUpSmilePlate = false;
                rectSmilePlate.set(xSmilePlate + deltaXRectSmilePlate, yFinishSmilePlate + deltaYRectSmilePlate, 389, 71);
            }
        }
    }

    private void moveDownSmilePlateTogetherPlateUpdate(float delta) {
        // Hides the smile plate at 2000 px per second when the chat closes, and leaves it
        // inactive.
        if (moveDownSmilePlate) {
            ySmilePlate -= 2000*delta;
            if (ySmilePlate <= yStartSmilePlate) {
                ySmilePlate = yStartSmilePlate;
                moveDownSmilePlate = false;
                activeSmilePlate = false;
                rectSmilePlate.set(xSmilePlate + deltaXRectSmilePlate, yStartSmilePlate + deltaYRectSmilePlate, 389, 71);
            }
        }
    }

    private void autoMoveUpSmilePlateUpdate(float delta) {
        // Opens the smile plate fully after a release. The grab strip follows every frame because
        // it can be touched again. Arrival flips turnMoveUpSmilePlate so the next release
        // collapses the plate.
        if (autoMoveUpSmilePlate) {
            ySmilePlate += 2000*delta;
            rectSmilePlate.set(xSmilePlate + deltaXRectSmilePlate, ySmilePlate + deltaYRectSmilePlate, 389, 71);
            if (ySmilePlate > LIMIT_Y_UP_SMILE_PLATE) {
                ySmilePlate = LIMIT_Y_UP_SMILE_PLATE;
                autoMoveUpSmilePlate = false;
                turnMoveUpSmilePlate = false;
                rectSmilePlate.set(xSmilePlate + deltaXRectSmilePlate, LIMIT_Y_UP_SMILE_PLATE + deltaYRectSmilePlate, 389, 71);
            }
        }
    }

    private void autoMoveDownSmilePlateUpdate(float delta) {
        // Collapses the smile plate after a release. It becomes inactive so touches go back to the
        // message list, and the next release will open it again.
        if (autoMoveDownSmilePlate) {
            ySmilePlate -= 2000*delta;
            rectSmilePlate.set(xSmilePlate + deltaXRectSmilePlate, ySmilePlate + deltaYRectSmilePlate, 389, 71);
            if (ySmilePlate < LIMIT_Y_DOWN_SMILE_PLATE) {
                ySmilePlate = LIMIT_Y_DOWN_SMILE_PLATE;
                autoMoveDownSmilePlate = false;
                turnMoveUpSmilePlate = true;
                activeSmilePlate = false;
                rectSmilePlate.set(xSmilePlate + deltaXRectSmilePlate, LIMIT_Y_DOWN_SMILE_PLATE + deltaYRectSmilePlate, 389, 71);
            }
        }
    }

    private void startMoveUpSmilePlate() {
        moveUpSmilePlate = true;
        moveDownSmilePlate = false;
    }

    private void startMoveDownSmilePlate() {
        moveUpSmilePlate = false;
        moveDownSmilePlate = true;
    }

    /**
     * At a limit the finger offset is recomputed, so turning the drag around moves the plate at
     * once with no dead zone. For example, offset 20 and finger at 50 would give y 30, which is
     * above 0; the plate stays at 0 and the offset becomes 50.
     */
    private void setPositionSmilePlateIfDragged(float currentY) {
        ySmilePlate = currentY - deltaYSmilePlate;
        if (ySmilePlate > LIMIT_Y_UP_SMILE_PLATE) {
            ySmilePlate = LIMIT_Y_UP_SMILE_PLATE;
            deltaYSmilePlate = currentY - LIMIT_Y_UP_SMILE_PLATE;
        } else if (ySmilePlate < LIMIT_Y_DOWN_SMILE_PLATE) {
            ySmilePlate = LIMIT_Y_DOWN_SMILE_PLATE;
            deltaYSmilePlate = currentY - LIMIT_Y_DOWN_SMILE_PLATE;
        }
        rectSmilePlate.set(xSmilePlate + deltaXRectSmilePlate, ySmilePlate + deltaYRectSmilePlate, 389, 71);
    }

    // ====================================  Smile Plate  ==========================================
    public void present(SpriteBatch batch, float delta, Camera mainCamera) {
        // Runs the frame's update before drawing, then draws back to front: the chat button, then
        // the plate and the rows. After that come the mask, the close button, the caption and the
        // page dots, then the side plates, and finally the smile plate, desk mask and counter
        // plate. The side plates are drawn even while the chat is closed.
        update(delta);
        buttonChat.present(batch,delta);

        // plate message list present
        if (active) {
            res.tgs_message_list_plate.draw(batch,xPlate,yPlate);
            if (!(scrollHorizontal ||
                moveLeft || moveRight || moveBackLeft || moveBackRight)) {
                for (int i = 0; i < MESSAGE_COUNT; i++) {
                    // Rows whose y rises above yPlate + 369 would cover the plate header, so they
                    // are skipped, together with their label.
                    if (!(rectList.get(i).getY() > yPlate + 369)) {
                        // Even rows use one field texture and odd rows the other, alternating down
                        // the list.
                        if (i%2 == 0) {
                            res.tgs_message_field.draw(batch, rectList.get(i).getX(), rectList.get(i).getY());
                        } else {
                            res.tgs_message_field2.draw(batch, rectList.get(i).getX(), rectList.get(i).getY());
                        }
                        textList.get(i).draw(batch,1);
                    }
                }
                if (drawSelection) {
                    setAlpha(batch,alphaSelection);
                    res.tselection_message_field.draw(batch,rectList.get(indexSelection).getX() + 3,
                            rectList.get(indexSelection).getY() - 1);
                    // Draws the highlight a second time, flipped by the -1 x scale, at 357 px from
                    // the row's left edge, to form its right end.
                    res.tselection_message_field.draw(batch,rectList.get(indexSelection).getX() + 357,
                            rectList.get(indexSelection).getY() - 1,-1,1,0,true);
                    defaultAlpha(batch);
                }
            } else {
                // Flushing before pushing the scissor and again before popping it limits the
                // clipping to the three page columns.
                batch.flush();
                ScissorStack.calculateScissors(
                        mainCamera,
                        ScreenManager.svX,ScreenManager.svY,ScreenManager.svWidth,ScreenManager.svHeight,
                        batch.getTransformMatrix(),
                        clipBounds,
                        scissors);
                ScissorStack.pushScissors(scissors);

                drawMessageGroup(batch,numberLeftGroup);
                drawMessageGroup(batch,thisGroupNumber);
                drawMessageGroup(batch,numberRightGroup);

                if (drawSelection) {
                    setAlpha(batch,alphaSelection);
                    res.tselection_message_field.draw(batch,rectList.get(indexSelection).getX() + 3,
                            rectList.get(indexSelection).getY() - 1);
                    res.tselection_message_field.draw(batch,rectList.get(indexSelection).getX() + 357,
                            rectList.get(indexSelection).getY() - 1,-1,1,0,true);
                    defaultAlpha(batch);
                }

                batch.flush();
                ScissorStack.popScissors();
            }

            // The mask covers the top of the list so rows scrolled under the header stop cleanly.
            res.tgs_message_list_plate_mask.draw(batch,xPlate + 14, yPlate + 302);

            buttonCross.present(batch,delta);

            if (showIncomingMessages)
                res.tos_bird.draw(batch,xPlate + 11, yPlate + 415);
            showIncomming.draw(batch,1);

            xThisPoint = xFirstPoint;
            for (int i = 0; i < GROUP_COUNTER; i++) {
                if (i != thisGroupNumber) {
                    setAlpha(batch,0.5f);
                    // Inactive page dots are drawn at 0.8 scale and half alpha; the current page's
                    // dot is drawn at full size.
                    res.tgs_message_list_page.draw(batch,xPlate + xThisPoint, yPlate + yThisPoint,0.8f,0.8f,0f,true);
                    defaultAlpha(batch);
                } else {
                    res.tgs_message_list_page.draw(batch,xPlate + xThisPoint, yPlate + yThisPoint);
                }

                xThisPoint += 30;
            }
        }

        // present left and right message plates
        res.tgs_chat_message_l.draw(batch,xLeftPlate,yLeftPlate);
        // A side plate shows either its text or its smile animation, never both.
        if (!drawAnimSmileForLeftPlate) {
            messageLeft.draw(batch, 1f);
        }

        res.tgs_chat_message_r.draw(batch,xRightPlate,yRightPlate);
        if (!drawAnimSmileForRightPlate) {
            messageRight.draw(batch, 1f);
        }

        if (drawAnimSmileForLeftPlate) {
            // Smiles sit near the inner edge of each side plate: 340 in on the left plate and 12
            // outside the right plate's left edge.
            animSmileForLeftPlate.getKeyFrame().draw(batch,xLeftPlate + 340,yLeftPlate + 17);
        }

        if (drawAnimSmileForRightPlate) {
            animSmileForRightPlate.getKeyFrame().draw(batch,xRightPlate -12,yRightPlate + 17);
        }

        // ------------- plate with smile ---------------
        if (active) {
            res.tgs_smiles_plate.draw(batch, xSmilePlate, ySmilePlate);
            // ------------ draw smile -----------------
            if (activeSmilePlate) {
                for (int i = 0; i < animSmilesList.size(); i++) {
                    if (i == indexSelectionSmile) {
                        drawAnim(batch,animSmilesList.get(i),
                                xyAnimSmiles.get(i).getX() + xSmilePlate,xyAnimSmiles.get(i).getY() + ySmilePlate, 1.2f);
                    } else {
                        drawAnim(batch,animSmilesList.get(i),
                                xyAnimSmiles.get(i).getX() + xSmilePlate,xyAnimSmiles.get(i).getY() + ySmilePlate, 1.0f);
                    }
                }
            }
            // The desk mask and the counter plate are drawn after the smiles so they stay on top.
            batch.draw(res.desk_mask,0,0);

            res.tbs_buy_timer.draw(batch,xPlateCount,yPlateCount);
        }

    }

    private void drawAnim(SpriteBatch batch, ProAnimatedFrame anim, float x, float y, float scale) {
        // Scales around the point (81, 36) of the frame, so an enlarged smile grows around that
        // point rather than from its corner.
        anim.getKeyFrame().draw(batch,x,y,scale,scale,0,81,36);
    }

    /**
     * Draws every visible row of one page; it is used only during a swipe, inside the scissor.
     */
    private void drawMessageGroup(SpriteBatch batch, int number) {
        for (int i = 0; i < groupRectanglesList.get(number).size(); i++) {
            if (!(groupRectanglesList.get(number).get(i).getY() > yPlate + 369)) {
                if (i%2 == 0) {
                    res.tgs_message_field.draw(batch, groupRectanglesList.get(number).get(i).getX(), groupRectanglesList.get(number).get(i).getY());
                } else {
                    res.tgs_message_field2.draw(batch, groupRectanglesList.get(number).get(i).getX(), groupRectanglesList.get(number).get(i).getY());
                }
                textGroupList.get(number).get(i).draw(batch,1);
            }
        }
    }

    /**
     * Changes only the alpha of the batch colour and remembers that colour for defaultAlpha.
     */
    private void setAlpha(Batch batch, float alpha) {
        color = batch.getColor();
        color.a = alpha;
        batch.setColor(color);
    }

    /**
     * Restores alpha 1 on the colour captured by the last setAlpha, so it must follow a setAlpha
     * call.
     */
    private void defaultAlpha(Batch batch) {
        color.a = 1f;
        batch.setColor(color);
    }

    /**
     * Active turns true at once, so the plate is drawn and laid out while it rises.
     */
    private void on() {
        movePlateUp = true;
        movePlateDown = false;
        active = true;
    }

    /**
     * Starts the slide down together with the smile plate; active stays true until the plate is
     * fully hidden.
     */
    public void offChat() {
        movePlateUp = false;
        movePlateDown = true;
        startMoveDownSmilePlate();
    }

    public boolean getActive() {
        return active;
    }

    private void activateButton(IButton button) {
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    private void deactivateButton(IButton button) {
        inputMultiplexer.removeProcessor(button.getInputAdapter());
    }


    // INPUT TOUCH ==========================================================
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Ignored during swipes, plate slides and smile-plate auto moves. Always returns false, so
        // other processors still see the touch.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if ((!(moveLeft || moveRight || moveBackLeft || moveBackRight)) && active && !movePlateUp && !movePlateDown && !autoMoveDownSmilePlate && !autoMoveUpSmilePlate) {
            // ==================== input smile plate ====================
            if (rectSmilePlate.contains(screenX,screenY)) {
                activeSmilePlate = true;
                containsSmilePlate = true;
                deltaYSmilePlate = screenY - ySmilePlate;
            } if (activeSmilePlate) {
                containsSmile(screenX,screenY);
                return false;
            }
            // ================== input plate message list ===============
            if (rectTapZone.contains(screenX,screenY)) {
                touchInTapZone = true;
                xTouchDown = screenX;
                yTouchDown = screenY;
                yCurrent = screenY;
                yPrevious = screenY;
                autoMoveDown = false;
                autoMoveUp = false;
                moveAllMessages = false;
                contains(screenX, screenY);
            }
        }
        return false;
    }

    /**
     * Unlike the other handlers this one does not check active or the plate slides for the smile
     * plate, and it always returns false. Smile-plate drags come first; the list gestures run only
     * for a touch that began in the tap zone.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if (!(moveLeft || moveRight || moveBackLeft || moveBackRight) && !autoMoveDownSmilePlate && !autoMoveUpSmilePlate) {
            if (containsSmilePlate) {
                setPositionSmilePlateIfDragged(screenY);
            }
            // =============== smile plate ===============
            if (activeSmilePlate) {
                // A finger that slid onto the strip after touching elsewhere on the active smile
                // plate starts dragging from there.
                if (!containsSmilePlate) {
                    if (rectSmilePlate.contains(screenX,screenY)) {
                        containsSmilePlate = true;
                        deltaYSmilePlate = screenY - ySmilePlate;
                    }
                }
                containsSmile(screenX,screenY);
                return false;
            }
            // =============== message plate ===============
            if (touchInTapZone && active && !movePlateUp && !movePlateDown) {
                // Once a swipe is under way the column follows the finger. Passing half a field
                // width in either direction commits the page change at once and ends the gesture.
                if (scrollHorizontal) {
                    moveScrollHorizontal(screenX);
                    if (screenX > xTouchDown) {
                        if ((screenX - xTouchDown) > res.tgs_message_field.getRegionWidth()/2) {
                            moveRight = true;
                            scrollHorizontal = false;
                            touchInTapZone = false;
                            return false;
                        }
                    } else if (((xTouchDown - screenX) > res.tgs_message_field.getRegionWidth()/2)) {
                        moveLeft = true;
                        scrollHorizontal = false;
                        touchInTapZone = false;
                        return false;
                    }
                } else if (!scroll && ((screenX - xTouchDown) > DELTA_X_FOR_START_SCROLL_HOR || (screenX - xTouchDown) < -DELTA_X_FOR_START_SCROLL_HOR)) {
                    scrollHorizontal = true;
                    deltaXBetweenFingerAndMessage = screenX - xFirstMessage;
                    fadeOutSelection();
                } else if (scroll) {
                    yPrevious = yCurrent;
                    yCurrent = screenY;
                    moveScroll(yCurrent, yPrevious);
                } else if ((screenY - yTouchDown) > DELTA_Y_FOR_START_SCROLL || (screenY - yTouchDown) < -DELTA_Y_FOR_START_SCROLL) {
                    scroll = true;
                    fadeOutSelection();
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Handles releases in order: the bird toggle, the smile-plate strip, a smile pick, then
        // the list gestures. Only the list branch returns true and consumes the event.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);

        if (!(moveLeft || moveRight || moveBackLeft || moveBackRight) && active && !movePlateUp && !movePlateDown && !autoMoveDownSmilePlate && !autoMoveUpSmilePlate) {
            // The bird toggles only on a plain tap, not after a scroll, and not while the smile
            // plate is active.
            if (!scroll) {
                if (!activeSmilePlate) {
                    if (birdRect.contains(screenX,screenY)) {
                        if (showIncomingMessages) {
                            showIncomingMessages = false;
                        } else {
                            showIncomingMessages = true;
                        }
                    }
                }
            }
            // ============= smile plate ==================
            if (containsSmilePlate) {
                containsSmilePlate = false;
                if (turnMoveUpSmilePlate) {
                    autoMoveUpSmilePlate = true;
                    autoMoveDownSmilePlate = false;
                } else {
                    autoMoveUpSmilePlate = false;
                    autoMoveDownSmilePlate = true;
                }
                return false;
            }
            // A release over a smile on the fully open plate closes the chat and sends that smile;
            // anywhere else on the active plate nothing happens.
            if (activeSmilePlate) {
                int indexSmile = containsSmile(screenX,screenY);
                if (indexSmile != -1) {
                    offChat();
                    sendSmile(indexSmile);
                }
                return false;
            }
            // ============= plate message list =============
            if (touchInTapZone) {
                touchInTapZone = false;
                if (scrollHorizontal) {
                    scrollHorizontal = false;
                    touchUpAfterScrollHorizontal(screenX);
                    fadeOutSelection();
                    return false;
                } else if (scroll) {
                    // After a vertical drag the list either springs back into range or keeps
                    // gliding.
                    checkPositionAfterTouchUp(screenY);
                } else {
                    // A plain tap picks the row under the finger, but only a row below the header
                    // line at yPlate + 369, which is where rows are drawn.
                    int indexMessage = contains(screenX, screenY);
                    if (indexMessage != -1 && (rectList.get(indexMessage).getY() < yPlate + 369)) {
                        // ========== send message =============
                        offChat();
                        // The phrase goes to the local player's side plate, and the opponent
                        // receives only the page and row index.
                        if (myFieldRight) {
                            openRightMessage(Language.CHAT_LIST.get(thisGroupNumber).get(indexMessage));
                        } else {
                            openLeftMessage(Language.CHAT_LIST.get(thisGroupNumber).get(indexMessage));
                        }
                        if (messageManager != null) {
                            OnlineGameData data = new OnlineGameData();
                            data.groupNumber = thisGroupNumber;
                            data.indexChat = indexMessage;
                            messageManager.sendMessage(data);
                        }
                    }
                }
                fadeOutSelection();
                scroll = false;
                return true;
            }
        }
        return false;
    }

    /**
     * The smile travels locally as "animation_smile/<index>", which openLeft/RightMessage
     * recognise by its prefix; the opponent receives only the index.
     */
    private void sendSmile(int indexSmile) {
        if (myFieldRight) {
            openRightMessage(ANIMATION_SMILE + "/" + indexSmile);
        } else {
            openLeftMessage(ANIMATION_SMILE + "/" + indexSmile);
        }
        if (messageManager != null) {
            OnlineGameData data = new OnlineGameData();
            data.indexSmile = indexSmile;
            messageManager.sendMessage(data);
        }
    }

    /**
     * On release, travel under a quarter of a field width snaps back and anything longer finishes
     * the page change. Travel past half a width was already committed in touchDragged.
     */
    private void touchUpAfterScrollHorizontal(float screenX) {
        if (screenX <= xTouchDown) {
            if (xTouchDown - screenX < res.tgs_message_field.getRegionWidth()/4) {
                moveBackRight = true;
            } else {
                moveLeft = true;
            }
        } else {
            if (screenX - xTouchDown < res.tgs_message_field.getRegionWidth()/4) {
                moveBackLeft = true;
            } else {
                moveRight = true;
            }
        }
    }
    /**
     * If the list was released inside an overscroll band, it springs back. Otherwise it flings
     * with 25 times the last drag step, so a 10 px step gives 250 px/s, moving the list up when
     * the finger last moved up.
     */
    private void checkPositionAfterTouchUp(float screenY) {
        if (deltaYFirstMessage >= LIMIT_Y_UP && deltaYFirstMessage < Y_FINISH_UP) {
            autoMoveUp = true;
        } else if (deltaYFirstMessage <= LIMIT_Y_DOWN && deltaYFirstMessage > Y_FINISH_DOWN) {
            autoMoveDown = true;
        } else {
            moveAllMessages = true;
            speedMove = Math.abs(yPrevious - screenY)*25;
            if (screenY - yPrevious > 0) {
                moveAllUp = true;
            } else {
                moveAllUp = false;
            }
        }
    }

    /**
     * Returns the first row containing the point, or -1. It also fades the highlight in on that
     * row or out when nothing is hit.
     */
    private int contains(float x, float y) {
        for (int i = 0; i < rectList.size(); i++) {
            if (rectList.get(i).contains(x,y)) {
                fadeInSelection();
                indexSelection = i;
                return i;
            }
        }
        fadeOutSelection();
        return -1;
    }

    /**
     * Smiles can only be picked when the plate is exactly at y 0, because the hit rectangles are
     * in screen coordinates for that position. Any other call resets the enlarged smile to none.
     */
    private int containsSmile(float screenX, float screenY) {
        indexSelectionSmile = -1;
        if (activeSmilePlate && ySmilePlate == LIMIT_Y_UP_SMILE_PLATE) {
            for (int i = 0; i < rectSmileList.size(); i++) {
                if (rectSmileList.get(i).contains(screenX, screenY)) {
                    indexSelectionSmile = i;
                    break;
                }
            }
        }
        return indexSelectionSmile;
    }

    private void createTimeCounter() {
        // Two slots; the slot index passed back on expiry picks which side plate closes.
        timeCounter = new TimeCounter(2, new ITimeCounter() {
            @Override
            public void on_end_time(int index) {
                switch (index) {
                    case 0:
                        closeLeftMessage();
                        break;
                    case 1:
                        closeRightMessage();
                        break;
                }
            }
        });
    }

    /**
     * Shows a message on the left plate, or queues it if the plate is busy. A smile string shows
     * the animation and sets the plate's target to -350. A text is measured at 0.9 scale; for
     * example, a 400 wide plate and 200 px of text give a target of -(400-200-30) = -170.
     */
    public void openLeftMessage(String messageStr) {
        if (activeLeftPlate) {
            messageLeftStrList.add(messageStr);
        } else {
            openLeftPlate = true;
            closeLeftPlate = false;
            activeLeftPlate = true;
            String[] strForSplit = messageStr.split("/");
            String prefix = strForSplit[0];
            if (prefix.equals(ANIMATION_SMILE)) {
                // ------------ set animation smile -------
                drawAnimSmileForLeftPlate = true;
                xFinishLeftPlate = -350;
                // The index must exist in animSmilesList; checkOrSmileCorrect compares it against
                // the list's size.
                int indexSmile = Integer.valueOf(strForSplit[1]);
                animSmileForLeftPlate.setAtlasRegion(animSmilesList.get(indexSmile).getAtlasRegion());
                timeCounter.set_time(0,TIME_LIVE_MESSAGE + 1);
                // Matches createAnimSmilesList: the first 18 smiles play at 8 frames per second
                // and the rest at 22.
                float framesPerSecond = indexSmile < 18 ? 8 : 22;
                animSmileForLeftPlate.setAnimation(framesPerSecond , AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
            } else {
                if (prefix.equals(INPUT_TEXT)) {
                    setParamText(messageLeft, strForSplit[1], 458, Align.right, false);
                } else {
                    setParamText(messageLeft, messageStr, 458, Align.right, false);
                }

                messageLeft.setFontScale(0.9f);
                float textWidth = getSizeMessage(messageLeft, 0.9f);
                xFinishLeftPlate = - (res.tgs_chat_message_l.getRegionWidth() - textWidth - 30);

                // The target is clamped to -364 at most for short texts. At -1, the text is too
                // wide for the plate, so setScaleForText shrinks it to 458 px and replaces the 0.9
                // scale.
                if (xFinishLeftPlate < -364) {
                    xFinishLeftPlate = -364;
                } else if (xFinishLeftPlate > -1) {
                    xFinishLeftPlate = -1;
                    setScaleForText(messageLeft, 458);
                }
                timeCounter.set_time(0, TIME_LIVE_MESSAGE);
            }
        }
    }

    /**
     * Mirror of openLeftMessage for the right plate. The incoming sound plays only when the right
     * plate belongs to the opponent. The text target is WIN_WIDTH_CONST minus text width minus 40,
     * clamped to 533..900, and the text shrinks to fit at 533.
     */
    public void openRightMessage(String messageStr) {
        if (activeRightPlate) {
            messageRightStrList.add(messageStr);
        } else {
            if (!myFieldRight) {
                SoundManager.play(SoundName.MESSAGE);
            }

            openRightPlate = true;
            closeRightPlate = false;
            activeRightPlate = true;
            String[] strForSplit = messageStr.split("/");
            String prefix = strForSplit[0];
            if (prefix.equals(ANIMATION_SMILE)) {
                // ------------ set animation smile -------
                drawAnimSmileForRightPlate = true;
                xFinishRightPlate = 885;
                int indexSmile = Integer.valueOf(strForSplit[1]);
                animSmileForRightPlate.setAtlasRegion(animSmilesList.get(indexSmile).getAtlasRegion());
                timeCounter.set_time(1,TIME_LIVE_MESSAGE + 1);
                float framesPerSecond = indexSmile < 18 ? 8 : 22;
                animSmileForRightPlate.setAnimation(framesPerSecond , AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
            } else {
                if (prefix.equals(INPUT_TEXT)) {
                    setParamText(messageRight, strForSplit[1], 458, Align.left, false);
                } else {
                    setParamText(messageRight, messageStr, 458, Align.left, false);
                }

                messageRight.setFontScale(0.9f);
                float textWidth = getSizeMessage(messageRight, 0.9f);
                xFinishRightPlate = GameManager.WIN_WIDTH_CONST - textWidth- 40;

                if (xFinishRightPlate > 900) {
                    xFinishRightPlate = 900;
                } else if (xFinishRightPlate < 533) {
                    xFinishRightPlate = 533;
                    setScaleForText(messageRight, 458);
                }
                timeCounter.set_time(1, TIME_LIVE_MESSAGE);
            }
        }
    }

    /**
     * True when the page index is not past the last page and the row index is not past that page's
     * last row. The second test reads the page only if the first test passed.
     */
    public boolean checkOrMessageCorrect(int groupNumber, int indexMessage) {
        return groupNumber <= Language.CHAT_LIST.size()-1 && indexMessage <= Language.CHAT_LIST.get(groupNumber).size()-1;
    }

    /**
     * True when the index is not past the last smile.
     */
    public boolean checkOrSmileCorrect(int indexSmile) {
        return indexSmile <= animSmilesList.size() - 1;
    }

    /**
     * Starts the slide out; the queue is checked only once the plate is fully off screen.
     */
    public void closeLeftMessage() {
        openLeftPlate = false;
        closeLeftPlate = true;
    }

    public void closeRightMessage() {
        openRightPlate = false;
        closeRightPlate = true;
    }

    /**
     * Slides the left plate in at 1000 px per second and keeps its label 10 right and 56 up from
     * the plate's corner.
     */
    private void openLeftPlateUpdate(float delta) {
        if (openLeftPlate) {
            xLeftPlate += 1000f * delta;
            if (xLeftPlate >= xFinishLeftPlate) {
                xLeftPlate = xFinishLeftPlate;
                openLeftPlate = false;
            }
            messageLeft.setPosition(xLeftPlate + 10, yLeftPlate + 56);
        }
    }

    /**
     * On arrival the plate is freed before the next queued string is opened, so openLeftMessage
     * shows that string rather than queueing it again.
     */
    private void closeLeftPlateUpdate(float delta) {
        if (closeLeftPlate) {
            xLeftPlate -= 1000f * delta;
            if (xLeftPlate <= xStartLeftPlate) {
                xLeftPlate = xStartLeftPlate;
                closeLeftPlate = false;
                activeLeftPlate = false;
                drawAnimSmileForLeftPlate = false;
                if (messageLeftStrList.size() != 0) {
                    openLeftMessage(messageLeftStrList.get(0));
                    messageLeftStrList.remove(0);
                }
            }
            messageLeft.setPosition(xLeftPlate + 10, yLeftPlate + 56);
        }
    }

    /**
     * Slides the right plate in leftwards at 1000 px per second; its label sits 24 right and 56 up
     * from the plate's corner.
     */
    private void openRightPlateUpdate(float delta) {
        if (openRightPlate) {
            xRightPlate -= 1000f * delta;
            if (xRightPlate <= xFinishRightPlate) {
                xRightPlate = xFinishRightPlate;
                openRightPlate = false;
            }
            messageRight.setPosition(xRightPlate + 24, yRightPlate + 56);
        }
    }

    /**
     * Same queue hand-off as closeLeftPlateUpdate, for the right plate.
     */
    private void closeRightPlateUpdate(float delta) {
        if (closeRightPlate) {
            xRightPlate += 1000f * delta;
            if (xRightPlate >= xStartRightPlate) {
                xRightPlate = xStartRightPlate;
                drawAnimSmileForRightPlate = false;
                closeRightPlate = false;
                activeRightPlate = false;
                if (messageRightStrList.size() != 0) {
                    openRightMessage(messageRightStrList.get(0));
                    messageRightStrList.remove(0);
                }
            }
            messageRight.setPosition(xRightPlate + 24, yRightPlate + 56);
        }
    }

    /**
     * Returns the text width in pixels at the given scale: the sum of glyph xadvance times that
     * scale. Callers pass 0.9, the font scale they have just set. Characters without a glyph are
     * skipped.
     */
    private float getSizeMessage(Label messageLabel, float fontScale) {
        float sizeMessage = 0;
        float advance;
        for (int i = 0; i < messageLabel.getText().length(); i++) {
            if (messageLabel.getStyle().font.getData().getGlyph(messageLabel.getText().charAt(i)) == null)
                continue;
            advance = messageLabel.getStyle().font.getData().getGlyph(messageLabel.getText().charAt(i)).xadvance*fontScale;
            sizeMessage += advance;
        }
        return sizeMessage;
    }

    private void createText() {
        // When called from the constructor, MESSAGE_COUNT is still 0, so this adds no labels; the
        // page labels come from setStartData.
        for (int i = 0; i < MESSAGE_COUNT; i++) {
            textList.add(new Label("", style));
        }
        messageLeft = new Label("", style);
        messageRight = new Label("", style);
        showIncomming = new Label("", style);
        limitSymbolText = new Label("", style);
    }

    /**
     * English keeps a fixed 0.8 scale for the caption, and other languages shrink it to fit 300
     * px.
     */
    private void setText() {
        setParamText(showIncomming,Language.SHOW_INCOMING,300,Align.left,false);
        if (Language.language == Language.Locale.EN) {
            showIncomming.setFontScale(0.8f);
        } else {
            setScaleForText(showIncomming,300);
        }
        limitSymbolText.setFontScale(0.7f);
    }

    /**
     * Sums glyph advances at scale 1 and skips characters without a glyph. If the total exceeds
     * widthMax, the scale becomes widthMax divided by that total: 690 px against 345 gives 0.5.
     * Otherwise it is 1.
     */
    private void setScaleForText(Label text, int widthMax) {
        BitmapFont.Glyph glyph;
        float fullAdvance = 0f;
        for (int i = 0; i < text.getText().length(); i++) {
            glyph = text.getStyle().font.getData().getGlyph(text.getText().charAt(i));
            if (glyph != null) {
                fullAdvance += glyph.xadvance;
            }
        }
        text.setFontScale(fullAdvance > widthMax ? widthMax/fullAdvance : 1f);
    }

    /**
     * Sets alignment, width and wrap before the text, so the label lays the text out in that box.
     */
    private void setParamText(Label l, String text, float width, int align, boolean madeWrap) {
        l.setAlignment(align);
        l.setWidth(width);
        l.setWrap(madeWrap);
        l.setText(text);
    }

    /**
     * Fills the smile lists in two phases. The grid loop must run after the first 18 smiles are
     * added, while size/6 is 3. This gives 3 rows of 6, offsets stepping 60 right and 55 down, and
     * 48 by 48 hit boxes. The remaining 12 smiles get hand-placed offsets and hit boxes in 3 rows
     * of 4, so all three lists end with 30 entries.
     */
    private void createAnimSmilesList() {
        // The two side-plate animations start on the first smile and take their atlas region from
        // the picked smile when a message opens.
        animSmileForLeftPlate = new ProAnimatedFrame(res.tsmile1);
        animSmileForRightPlate = new ProAnimatedFrame(res.tsmile1);
        animSmilesList.add(new ProAnimatedFrame(res.tsmile1));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile2));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile3));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile4));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile5));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile6));

        animSmilesList.add(new ProAnimatedFrame(res.tsmile7));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile8));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile9));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile10));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile11));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile12));

        animSmilesList.add(new ProAnimatedFrame(res.tsmile13));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile14));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile15));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile16));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile17));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile18));

        float x = -17;
        float xNow = x;
        float xRectStatic = 342;
        float xRectDynamic = xRectStatic;

        float y = 310;
        float deltaY = 55;
        float yNow = y;
        float yRectStatic = 325;
        float yRectDynamic = yRectStatic;

        // first 18 smiles are laid out as a 6-column grid
        for (int k = 0; k < animSmilesList.size()/6; k++) {
            xNow = x;
            xRectDynamic = xRectStatic;
            for (int i = 0; i < 6; i++) {
                xyAnimSmiles.add(new XY(xNow,yNow));
                rectSmileList.add(new Rectangle(xRectDynamic,yRectDynamic,48,48));
                xRectDynamic += 60;
                xNow += 60;
            }
            yNow -= deltaY;

            yRectDynamic -= deltaY;
        }

        animSmilesList.add(new ProAnimatedFrame(res.tsmile19));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile20));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile21));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile22));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile23));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile24));

        animSmilesList.add(new ProAnimatedFrame(res.tsmile25));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile27));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile28));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile29));
        animSmilesList.add(new ProAnimatedFrame(res.tsmile30));

        animSmilesList.add(new ProAnimatedFrame(res.tsmile31));
        xyAnimSmiles.add(new XY(2,141));
        xyAnimSmiles.add(new XY(81,141));
        xyAnimSmiles.add(new XY(167,141));
        xyAnimSmiles.add(new XY(270,141));

        xyAnimSmiles.add(new XY(1,73));
        xyAnimSmiles.add(new XY(79,73));
        xyAnimSmiles.add(new XY(153,65));
        xyAnimSmiles.add(new XY(271,73));

        xyAnimSmiles.add(new XY(0,5));
        xyAnimSmiles.add(new XY(80,5));
        xyAnimSmiles.add(new XY(169,5));
        xyAnimSmiles.add(new XY(270,5));

        rectSmileList.add(new Rectangle(346,179 - 26, 68,50));
        rectSmileList.add(new Rectangle(426,179 - 26, 68,50));
        rectSmileList.add(new Rectangle(518,179 - 26, 68,50));
        rectSmileList.add(new Rectangle(617,179 - 26, 68,50));

        rectSmileList.add(new Rectangle(342,114 - 26, 80,50));
        rectSmileList.add(new Rectangle(427,114 - 26, 68,50));
        rectSmileList.add(new Rectangle(516,114 - 26, 68,50));
        rectSmileList.add(new Rectangle(616,114 - 26, 68,50));

        rectSmileList.add(new Rectangle(347,46 - 26, 68,50));
        rectSmileList.add(new Rectangle(426,46 - 26, 68,50));
        rectSmileList.add(new Rectangle(516,46 - 26, 68,50));
        rectSmileList.add(new Rectangle(616,46 - 26, 68,50));

        // Frame rates match the split used in openLeft/RightMessage: 8 frames per second up to
        // index 17 and 22 from index 18.
        for (int i = 0; i < 18; i++) {
            animSmilesList.get(i).setAnimation(8f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        }
        for (int i = 18; i < animSmilesList.size(); i++) {
            animSmilesList.get(i).setAnimation(22f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        }
    }

    /**
     * Gives out the bird toggle state.
     */
    public boolean getShowIncoming() {
        return showIncomingMessages;
    }
}
