/*
 * Holds the pages as two parallel lists that addPage keeps in step, plus title bar colours with
 * defaults and an optional fragment manager. FlipFragmentView reads it in setViewSettingAndShow
 * and keeps a reference to it, so it can recolour the titles on every page change.
 */
package com.dramelor.boxing.ui.widghts.flipview;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a FlipFragmentView shows: the pages (a title and a fragment each, in the order added), the
 * fragment manager that hosts them and the colours of the title bar.
 */
public class FlipFragmentViewSetting implements BaseViewSetting {

    /**
     * The two lists share indexes: title i names fragment i.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Null by default, in which case FlipFragmentView uses its activity's support fragment
     * manager.
     */
    private FragmentManager fragmentManager;

    private int titleCheckTextColor = Color.BLACK;
    private int titleUnCheckTextColor = Color.GRAY;
    /** Colour of the line under the checked title. */
    private int bgLineColor = Color.RED;
    /** Background of the title bar. */
    private int bgColor = Color.WHITE;
    /** Colour of the thin divider under the title bar. */
    private int linesColor = 0xffe5e5e5;

    public void addPage(String title, Fragment fragment) {
        // Adding to both lists in the same call is what keeps their indexes matching; duplicate
        // titles or fragments are not checked.
        titles.add(title);
        fragments.add(fragment);
    }

    public List<String> getTitles() {
        // Returns the list itself, so adding to it without also adding to the fragment list breaks
        // the pairing.
        return titles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public int getTitleCheckTextColor() {
        return titleCheckTextColor;
    }

    public void setTitleCheckTextColor(int titleCheckTextColor) {
        this.titleCheckTextColor = titleCheckTextColor;
    }

    public int getTitleUnCheckTextColor() {
        return titleUnCheckTextColor;
    }

    public void setTitleUnCheckTextColor(int titleUnCheckTextColor) {
        this.titleUnCheckTextColor = titleUnCheckTextColor;
    }

    public int getBgLineColor() {
        return bgLineColor;
    }

    public void setBgLineColor(int bgLineColor) {
        this.bgLineColor = bgLineColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getLinesColor() {
        return linesColor;
    }

    public void setLinesColor(int linesColor) {
        this.linesColor = linesColor;
    }
}
