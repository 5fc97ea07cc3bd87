/*
 * Mirrors a JSON shape made of an entities object plus showtext and intent strings. The nested
 * EntitiesBean holds three more strings. Every string field starts empty, but entities stays null
 * until setEntities is called.
 */
package com.zalrofen.scong.robot.entity;

public class RelationBean {
    /**
     * entities : {"Assets":"","company_cname":"","financeNoun":""}
     * showtext :
     * intent :
     */

    private EntitiesBean entities;
    private String showtext = "";
    private String intent = "";

    public String getShowtext() {
        return showtext;
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    /**
     * Returns null until setEntities runs, because the field has no initial value, so callers must
     * check it before reading its strings.
     */
    public EntitiesBean getEntities() {
        return entities;
    }

    public void setEntities(EntitiesBean entities) {
        this.entities = entities;
    }

    /**
     * Static, so it can be created on its own without an enclosing RelationBean instance.
     */
    public static class EntitiesBean {
        /**
         * Assets :
         * company_cname :
         * financeNoun :
         */

        private String Assets = "";
        private String company_cname = "";
        private String financeNoun = "";

        /**
         * The field is spelled with a capital A while its accessors use getAssets and setAssets,
         * so code that reads fields by name and code that reads through getters see different
         * names.
         */
        public String getAssets() {
            return Assets;
        }

        public void setAssets(String Assets) {
            this.Assets = Assets;
        }

        public String getCompany_cname() {
            return company_cname;
        }

        public void setCompany_cname(String company_cname) {
            this.company_cname = company_cname;
        }

        public String getFinanceNoun() {
            return financeNoun;
        }

        public void setFinanceNoun(String financeNoun) {
            this.financeNoun = financeNoun;
        }
    }
}
