package net.meldator.sc.scene;

import android.view.KeyEvent;

import net.meldator.sc.cocos2d.CCMenu;
import net.meldator.sc.data.GameInfo;
import net.meldator.sc.data.GameScore;
import net.meldator.sc.data.LiftingCharacter;
import net.meldator.sc.data.LiftingStage;
import net.meldator.sc.data.StageInfo;
import net.meldator.sc.util.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The stage select: the main stages, then the sub-stages of the chosen one, and the characters.
 * Item centres on the 800x480 screen (y up; a tap's view y is 480 - y), column x(i) = 80 + 160 i:
 * main stage i at (x(i), 260), 120x120; sub-stage j at (x(j % 5), 330) for j < 5 and
 * (x(j % 5), 210) for j >= 5, 100x80, each with its medal (24x24) at its top-right corner;
 * back (sub-stage list only) at (60, 440), 100x50; character k (CharacterType constant) at
 * (x(k), 60), 120x60. The total score ends at (790, 470). Stage 1-1 is a tap at view (80, 220)
 * then at view (80, 150); TOMY is a tap at view (240, 420).
 */
public final class StageScene {
    private static final String[] CHARACTERS = {"cony", "tomy", "stupy", "tinny", "chiny"};

    private StageScene() {
    }

    public static CCScene getScene() {
        CCScene scene = CCScene.node();
        scene.addChild(new StageLayer());
        return scene;
    }

    private static float columnX(int i) {
        return 80F + 160F * i;
    }

    /**
     * Shows a menu and lets it take taps, or hides it and stops its taps.
     */
    private static void show(CCMenu menu, boolean shown) {
        menu.setVisible(shown);
        menu.setIsTouchEnabled(shown);
    }

    static class StageLayer extends CCLayer {
        private final CCMenuItem[] mainItems = new CCMenuItem[StageInfo.getMainLength()];
        private final CCMenuItemToggle[] characterItems = new CCMenuItemToggle[CHARACTERS.length];
        private final CCMenu mainMenu;
        private CCMenuItem[] subItems;
        /** The chosen main stage's sub-stage list; null while the main stages show. */
        private CCNode subList;
        private int chosenMain;

        StageLayer() {
            setIsKeyEnabled(true);
            CCSprite bg = CCSprite.sprite("stage_bg.png");
            bg.setAnchorPoint(CGPoint.zero());
            addChild(bg);
            CCNode total = GameInfo.getNumberImage(GameScore.getTotalScore(), true);
            total.setPosition(790F, 470F);
            addChild(total);

            // Locked main stages show the lock and have no selector: a tap only clicks.
            for (int i = 0; i < mainItems.length; i++) {
                boolean opened = LiftingStage.isOpened(i);
                String file = opened ? "stage_main_" + (i + 1) + ".png" : "stage_main_lock.png";
                mainItems[i] = CCMenuItemImage.item(file, file, this, opened ? "pickMain" : null);
                mainItems[i].setPosition(columnX(i), 260F);
            }
            mainMenu = CCMenu.menu(mainItems);
            mainMenu.setPosition(0F, 0F);
            addChild(mainMenu);

            // Index 1 of a character's toggle is its selected image.
            CCMenuItem[] characters = new CCMenuItem[CHARACTERS.length];
            for (int k = 0; k < CHARACTERS.length; k++) {
                if (LiftingCharacter.isOpened(k)) {
                    String name = "stage_char_" + CHARACTERS[k];
                    characterItems[k] = CCMenuItemToggle.item(this, "pickCharacter",
                            CCMenuItemImage.item(name + ".png", name + ".png", this, null),
                            CCMenuItemImage.item(name + "_on.png", name + "_on.png", this, null));
                    characterItems[k].setSelectedIndex(k == GameInfo.getCharacterType() ? 1 : 0);
                    characters[k] = characterItems[k];
                } else {
                    characters[k] = CCMenuItemImage.item("stage_char_lock.png", "stage_char_lock.png", this, null);
                }
                characters[k].setPosition(columnX(k), 60F);
            }
            CCMenu characterMenu = CCMenu.menu(characters);
            characterMenu.setPosition(0F, 0F);
            addChild(characterMenu);
        }

        @Override
        public void onEnter() {
            super.onEnter();
            GameInfo.setPlaying(false);
            SoundManager.playBGM(SoundManager.BGM_SELECT);
            if (!SoundManager.isSoundOn()) {
                SoundManager.pauseBGM();
            }
        }

        public void pickMain(Object sender) {
            for (int i = 0; i < mainItems.length; i++) {
                if (mainItems[i] == sender) {
                    showSubList(i);
                }
            }
        }

        /**
         * Replaces the main stages with the sub-stages of main, each with its medal if cleared.
         */
        private void showSubList(int main) {
            chosenMain = main;
            show(mainMenu, false);
            subList = CCNode.node();
            subItems = new CCMenuItem[StageInfo.getSubLength(main) + 1];
            for (int j = 0; j < subItems.length - 1; j++) {
                String file = "stage_sub_" + (j + 1) + ".png";
                subItems[j] = CCMenuItemImage.item(file, file, this, "pickSub");
                float x = columnX(j % 5);
                float y = j < 5 ? 330F : 210F;
                subItems[j].setPosition(x, y);
                int grade = GameScore.getStageGrade(main, j);
                if (grade >= 0) {
                    CCSprite medal = CCSprite.sprite("stage_medal_" + grade + ".png");
                    medal.setPosition(x + 38F, y + 28F);
                    subList.addChild(medal, 1);
                }
            }
            CCMenuItem back = CCMenuItemImage.item("stage_back.png", "stage_back.png", this, "pickBack");
            back.setPosition(60F, 440F);
            subItems[subItems.length - 1] = back;
            CCMenu subMenu = CCMenu.menu(subItems);
            subMenu.setPosition(0F, 0F);
            subList.addChild(subMenu);
            addChild(subList);
        }

        public void pickSub(Object sender) {
            for (int j = 0; j < subItems.length - 1; j++) {
                if (subItems[j] == sender) {
                    GameInfo.setMainStage(chosenMain);
                    GameInfo.setSubStage(j);
                    CCDirector.sharedDirector().replaceScene(GameScene.getScene());
                    return;
                }
            }
        }

        public void pickBack(Object sender) {
            subList.removeFromParentAndCleanup(true);
            subList = null;
            show(mainMenu, true);
        }

        /**
         * Selects the tapped character; only it keeps its selected image.
         */
        public void pickCharacter(Object sender) {
            for (int k = 0; k < characterItems.length; k++) {
                if (characterItems[k] != null) {
                    characterItems[k].setSelectedIndex(characterItems[k] == sender ? 1 : 0);
                    if (characterItems[k] == sender) {
                        GameInfo.setCharacterType(k);
                    }
                }
            }
        }

        /**
         * Back leaves the sub-stage list; on the main stages it is not handled, so the activity
         * closes.
         */
        @Override
        public boolean ccKeyUp(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && subList != null) {
                pickBack(null);
                return true;
            }
            return false;
        }
    }
}
