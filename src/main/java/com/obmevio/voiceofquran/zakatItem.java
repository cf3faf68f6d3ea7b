/*
 * Holds one zakat category: its title, explanatory text, drawable name and the amount entered for
 * it, which the activity sums for the total.
 */
package com.obmevio.voiceofquran;

public class zakatItem {
    String Title ;
    String Info ;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    String ImageName ;

    public double getAmount() {
        return amount;
    }

    /**
     * Takes a double, the precision of the amount field.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Running sum of the entries for this category, starting at zero.
     */
    double amount;
}
