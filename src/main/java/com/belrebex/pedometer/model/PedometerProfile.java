/*
 * Holds the goal, sex, height and weight that PedometerManager reads from the preferences, and
 * turns each into display text through the app's string resources. The setters change only this
 * object; nothing here saves them anywhere.
 */
package com.belrebex.pedometer.model;

import com.belrebex.bgcy.R;
import com.belrebex.component.AppContext;

/**
 * The user's daily goal and body values; sex 1 male, 2 female, 0 not set.
 */
public class PedometerProfile {

    private int goal;
    private int sex;
    private int height;
    private int weight;

    public PedometerProfile(int goal, int sex, int height, int weight) {
        this.goal = goal;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getGoalDes() {
        return AppContext.getInstance().getString(R.string.pedometer_steps, goal);
    }

    public String getSexDes() {
        // Any sex value other than 1 or 2, not only 0, shows as not set.
        return AppContext.getInstance().getString(sex == 1 ? R.string.pedometer_male : sex == 2 ? R.string.pedometer_female : R.string.pedometer_not_set);
    }

    public String getHeightDes() {
        // Height and weight go into their format strings unchanged; getProfile supplies 170 and 60
        // when nothing is saved.
        return AppContext.getInstance().getString(R.string.pedometer_height, height);
    }

    public String getWeightDes() {
        return AppContext.getInstance().getString(R.string.pedometer_weight, weight);
    }
}
