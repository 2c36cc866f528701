/*
 * Shows one saved record of three-round guesses next to the final results for three games, with
 * one row of guess cells and one row of result cells per game. The constructor inflates the layout
 * and fills the annotated TextView fields. After that, setData is the only entry point: for each
 * game it sets the guess texts, marks rounds after a KO with the slash background, greys out
 * unknown results, and, once a winner is known, gilds each result cell whose guess matches it.
 * Every branch sets its own backgrounds and colours on each call, so a recycled cell is restyled
 * for the new record.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.vo.G3RecordVO;

/**
 * Each game is styled by the same three steps in turn, first for the guess row and then for the
 * result row, so a change to one game's rules has to be copied to the other two.
 */
public class Guess3fragmentListCell extends BaseFrameLayout {

    /**
     * Kept from the constructor. setData resolves colours through getResources() instead of using
     * this field.
     */
    Context mContext;
    /**
     * Root of the inflated layout, which is attached to this view. The annotated fields below are
     * looked up inside it.
     */
    View mContentView;

    /**
     * Guess cells are named game by round: gameXRoundY holds the guess for round Y of game X and
     * takes its text from the matching vo field.
     */
    @InjectView(id = R.id.guess_3_1_item_1)
    TextView gameOneRoundOneText;
    @InjectView(id = R.id.guess_3_1_item_2)
    TextView gameOneRoundTwoText;
    @InjectView(id = R.id.guess_3_1_item_3)
    TextView gameOneRoundThreeText;

    @InjectView(id = R.id.guess_3_2_item_1)
    TextView gameTwoRoundOneText;
    @InjectView(id = R.id.guess_3_2_item_2)
    TextView gameTwoRoundTwoText;

    @InjectView(id = R.id.guess_3_2_item_3)
    TextView gameTwoRoundThreeText;
    @InjectView(id = R.id.guess_3_3_item_1)
    TextView gameThreeRoundOneText;

    @InjectView(id = R.id.guess_3_3_item_2)
    TextView gameThreeRoundTwoText;

    @InjectView(id = R.id.guess_3_3_item_3)
    TextView gameThreeRoundThreeText;


    /**
     * Result cells are named resultF plus game and round, so resultF12 is game one, round two.
     * Each game's title cell shows the winner or the pending label.
     */
    @InjectView(id = R.id.guess_3_1_item_1_end)
    TextView resultF11;
    @InjectView(id = R.id.guess_3_1_item_2_end)
    TextView resultF12;
    @InjectView(id = R.id.guess_3_1_item_3_end)
    TextView resultF13;

    @InjectView(id = R.id.guess_3_1_item_t)
    TextView resultF1Title;

    @InjectView(id = R.id.guess_3_2_item_1_end)
    TextView resultF21;
    @InjectView(id = R.id.guess_3_2_item_2_end)
    TextView resultF22;
    @InjectView(id = R.id.guess_3_2_item_3_end)
    TextView resultF23;
    @InjectView(id = R.id.guess_3_2_item_t)
    TextView resultF2Title;

    @InjectView(id = R.id.guess_3_3_item_1_end)
    TextView resultF31;
    @InjectView(id = R.id.guess_3_3_item_2_end)
    TextView resultF32;
    @InjectView(id = R.id.guess_3_3_item_3_end)
    TextView resultF33;
    @InjectView(id = R.id.guess_3_3_item_t)
    TextView resultF3Title;

    public Guess3fragmentListCell(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Sets this view to software rendering, then builds the child views. The one-argument
     * constructor passes null attributes and ends here too.
     */
    public Guess3fragmentListCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.guess_3_fragment_list_cell_layout, this, true);
        // Fills every InjectView field from the inflated tree. It has to run after the inflate
        // call because the ids are looked up in mContentView, and setData dereferences these
        // fields.
        autoInjectAllFields(mContentView);

    }

    /**
     * A null vo leaves every cell exactly as it was, texts and backgrounds included. Any non-null
     * vo restyles all cells of all three games.
     */
    public void setData(G3RecordVO vo) {

        //刚开始的结果
        if(vo != null){
            gameOneRoundOneText.setText(vo.gameOneRoundOne);
            gameOneRoundTwoText.setText(vo.gameOneRoundTwo);
            gameOneRoundThreeText.setText(vo.gameOneRoundThree);

            //==================================第一回合
            //判断ko
            if(!TextUtils.isEmpty(vo.gameOneRoundOne)   && vo.gameOneRoundOne.contains("KO")){//ko 斜线  R.mipmap.g3_cell_xiexian_2x
                gameOneRoundTwoText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                gameOneRoundThreeText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            }else{//没有ko 正常显示

                // With no KO in round one, round two returns to the normal background. This reset
                // is needed for a recycled cell that last showed a KO record.
                gameOneRoundTwoText.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                //第二回合是不是ko
                if(!TextUtils.isEmpty(vo.gameOneRoundTwo) && vo.gameOneRoundTwo.contains("KO")){
                    gameOneRoundThreeText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);

                }else{
                    gameOneRoundThreeText.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
            }

            // Game two uses the same KO slash rules as game one, applied to its own guess cells.
            gameTwoRoundOneText.setText(vo.gameTwoRoundOne);
            gameTwoRoundTwoText.setText(vo.gameTwoRoundTwo);
            gameTwoRoundThreeText.setText(vo.gameTwoRoundThree);

            //==================================第二回合
            //判断ko
            if(!TextUtils.isEmpty(vo.gameTwoRoundOne)   && vo.gameTwoRoundOne.contains("KO")){//ko 斜线  R.mipmap.g3_cell_xiexian_2x
                gameTwoRoundTwoText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                gameTwoRoundThreeText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            }else{//没有ko 正常显示

                gameTwoRoundTwoText.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                //第二回合是不是ko
                if(!TextUtils.isEmpty(vo.gameTwoRoundTwo) && vo.gameTwoRoundTwo.contains("KO")){
                    gameTwoRoundThreeText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);

                }else{
                    gameTwoRoundThreeText.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
            }

            // Game three repeats the same KO slash rules on its guess cells.
            gameThreeRoundOneText.setText(vo.gameThreeRoundOne);
            gameThreeRoundTwoText.setText(vo.gameThreeRoundTwo);
            gameThreeRoundThreeText.setText(vo.gameThreeRoundThree);

            //==================================第三回合
            //判断ko
            if(!TextUtils.isEmpty(vo.gameThreeRoundOne)   && vo.gameThreeRoundOne.contains("KO")){//ko 斜线  R.mipmap.g3_cell_xiexian_2x
                gameThreeRoundTwoText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                gameThreeRoundThreeText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            }else{//没有ko 正常显示

                gameThreeRoundTwoText.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                //第二回合是不是ko
                if(!TextUtils.isEmpty(vo.gameThreeRoundTwo) && vo.gameThreeRoundTwo.contains("KO")){
                    gameThreeRoundThreeText.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);

                }else{
                    gameThreeRoundThreeText.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
            }

            //==========================最后的结果
            resultF11.setText(vo.gameOneResultOne);
            resultF12.setText(vo.gameOneResultTwo);
            resultF13.setText(vo.gameOneResultThree);

            // A round-one result containing an ASCII "?" or a full-width "？" turns the whole row
            // grey. Any other text, including empty or null, gives the darker colour.
            if(!TextUtils.isEmpty(vo.gameOneResultOne) && (vo.gameOneResultOne.contains("?") || vo.gameOneResultOne.contains("？"))){
                resultF11.setTextColor(getResources().getColor(R.color.cC9C9C9));
                resultF12.setTextColor(getResources().getColor(R.color.cC9C9C9));
                resultF13.setTextColor(getResources().getColor(R.color.cC9C9C9));
            }else{
                resultF11.setTextColor(getResources().getColor(R.color.c525252));
                resultF12.setTextColor(getResources().getColor(R.color.c525252));
                resultF13.setTextColor(getResources().getColor(R.color.c525252));
            }
            //是不是赢家
            //是不是待开奖
            if(TextUtils.isEmpty(vo.gameOneWinner)){
                resultF1Title.setText("待开奖");
                resultF11.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                resultF12.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                resultF13.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);


            }else{
                // Once a winner exists, the KO slash backgrounds come first and the gold highlight
                // second, so a correct guess overrides a slash.
                resultF1Title.setText(vo.gameOneWinner);

                //====================================第一个回合 背景
                //判断ko
                if(!TextUtils.isEmpty(vo.gameOneResultOne)   && vo.gameOneResultOne.contains("KO")){//ko 斜线  R.mipmap.g3_cell_xiexian_2x
                    resultF12.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                    resultF13.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                }else{//没有ko 正常显示
                    resultF12.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                    //第二回合是不是ko
                    if(!TextUtils.isEmpty(vo.gameOneResultTwo) && vo.gameOneResultTwo.contains("KO")){
                        resultF13.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                    }else{
                        resultF13.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                    }
                }



                //是否押正了
                //1.第一回合的第一局是不是押正了
                if(!TextUtils.isEmpty(vo.gameOneRoundOne) && vo.gameOneRoundOne.equalsIgnoreCase(vo.gameOneResultOne)){//押正了
                    resultF11.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }else{
                    resultF11.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
                //second
                if(!TextUtils.isEmpty(vo.gameOneRoundTwo) && vo.gameOneRoundTwo.equalsIgnoreCase(vo.gameOneResultTwo)){//押正了
                    resultF12.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }
                //three
                if(!TextUtils.isEmpty(vo.gameOneRoundThree) && vo.gameOneRoundThree.equalsIgnoreCase(vo.gameOneResultThree)){//押正了
                    resultF13.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }

            }


            // Game two's result row follows the same steps as game one. The title set here is
            // replaced by the winner branch below.
            resultF2Title.setText(vo.gameTwoWinner);
            resultF21.setText(vo.gameTwoResultOne);
            resultF22.setText(vo.gameTwoResultTwo);
            resultF23.setText(vo.gameTwoResultThree);

            //如果没有数据
            if(!TextUtils.isEmpty(vo.gameTwoResultOne) && (vo.gameTwoResultOne.contains("?") || vo.gameTwoResultOne.contains("？"))){
                resultF21.setTextColor(getResources().getColor(R.color.cC9C9C9));
                resultF22.setTextColor(getResources().getColor(R.color.cC9C9C9));
                resultF23.setTextColor(getResources().getColor(R.color.cC9C9C9));
            }else{
                resultF21.setTextColor(getResources().getColor(R.color.c525252));
                resultF22.setTextColor(getResources().getColor(R.color.c525252));
                resultF23.setTextColor(getResources().getColor(R.color.c525252));

            }

            // No winner: game two shows the pending label and plain backgrounds.
            if(TextUtils.isEmpty(vo.gameTwoWinner)){
                resultF2Title.setText("待开奖");

                resultF21.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                resultF22.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                resultF23.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
            }else{
                resultF2Title.setText(vo.gameTwoWinner);

                //===================================第二回合 背景
                //判断ko
                if(!TextUtils.isEmpty(vo.gameTwoResultOne)   && vo.gameTwoResultOne.contains("KO")){//ko 斜线  R.mipmap.g3_cell_xiexian_2x
                    resultF22.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                    resultF23.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                }else{//没有ko 正常显示
                    resultF22.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                    //第二回合是不是ko
                    if(!TextUtils.isEmpty(vo.gameTwoResultTwo) && vo.gameTwoResultTwo.contains("KO")){
                        resultF23.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                    }else{
                        resultF23.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                    }
                }


                //是否押正了
                if(!TextUtils.isEmpty(vo.gameTwoRoundOne) && vo.gameTwoRoundOne.equalsIgnoreCase(vo.gameTwoResultOne)){//押正了
                    resultF21.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }else{
                    resultF21.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
                //second
                if(!TextUtils.isEmpty(vo.gameTwoRoundTwo) && vo.gameTwoRoundTwo.equalsIgnoreCase(vo.gameTwoResultTwo)){//押正了
                    resultF22.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }
                //three
                if(!TextUtils.isEmpty(vo.gameTwoRoundThree) && vo.gameTwoRoundThree.equalsIgnoreCase(vo.gameTwoResultThree)){//押正了
                    resultF23.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }


            }



            // Game three's result row repeats the same steps. This title is replaced by either
            // branch below.
            resultF3Title.setText(vo.gameThreeWinner);

            resultF31.setText(vo.gameThreeResultOne);
            resultF32.setText(vo.gameThreeResultTwo);
            resultF33.setText(vo.gameThreeResultThree);

            // Game three's row colour again depends only on its round-one result.
            if(!TextUtils.isEmpty(vo.gameThreeResultOne) && (vo.gameThreeResultOne.contains("?") || vo.gameThreeResultOne.contains("？"))){
                resultF31.setTextColor(getResources().getColor(R.color.cC9C9C9));
                resultF32.setTextColor(getResources().getColor(R.color.cC9C9C9));
                resultF33.setTextColor(getResources().getColor(R.color.cC9C9C9));
            }else{
                resultF31.setTextColor(getResources().getColor(R.color.c525252));
                resultF32.setTextColor(getResources().getColor(R.color.c525252));
                resultF33.setTextColor(getResources().getColor(R.color.c525252));
            }

            // No winner for game three: pending label and plain backgrounds on all three result
            // cells.
            if(TextUtils.isEmpty(vo.gameThreeWinner)){
                resultF3Title.setText("待开奖");
                resultF31.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                resultF32.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                resultF33.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);

            }else{
                resultF3Title.setText(vo.gameThreeWinner);

                //=====================================第三回合 背景
                //判断ko
                if(!TextUtils.isEmpty(vo.gameThreeResultOne)   && vo.gameThreeResultOne.contains("KO")){//ko 斜线  R.mipmap.g3_cell_xiexian_2x
                    resultF32.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                    resultF33.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                }else{//没有ko 正常显示
                    resultF32.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                    //第二回合是不是ko
                    if(!TextUtils.isEmpty(vo.gameThreeResultTwo) && vo.gameThreeResultTwo.contains("KO")){
                        resultF33.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                    }else{
                        resultF33.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                    }
                }

                //是否押正了
                if(!TextUtils.isEmpty(vo.gameThreeRoundOne) && vo.gameThreeRoundOne.equalsIgnoreCase(vo.gameThreeResultOne)){
                    resultF31.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }else{
                    resultF31.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }

                //second
                if(!TextUtils.isEmpty(vo.gameThreeRoundTwo) && vo.gameThreeRoundTwo.equalsIgnoreCase(vo.gameThreeResultTwo)){
                    resultF32.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }


                // Round three is checked last, so a match here overrides a slash set from round
                // one or two.
                if(!TextUtils.isEmpty(vo.gameThreeRoundThree) && vo.gameThreeRoundThree.equalsIgnoreCase(vo.gameThreeResultThree)){
                    resultF33.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_glod_bg);
                }
            }




        }




    }
}
