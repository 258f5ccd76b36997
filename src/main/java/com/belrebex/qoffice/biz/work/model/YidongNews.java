/*
 * The news feed's JSON as nested beans. A top node holds named lists, each list holds nodes, and
 * each node holds name and value properties. Whoever reads it walks list, then node, then property
 * to find the fields it needs.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.List;

/**
 * The news feed as the news server writes it: lists of nodes, each node a list of named
 * properties.
 */
public class YidongNews {

    /**
     * The root of the tree. It is null when the JSON has no such key.
     */
    private NodeBeanX node;

    public NodeBeanX getNode() {
        return node;
    }

    public static class NodeBeanX {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One named group of news nodes.
         */
        public static class ListBean {

            private String name;
            private List<NodeBean> node;

            public String getName() {
                return name;
            }

            public List<NodeBean> getNode() {
                return node;
            }

            /**
             * One news item, described only by its property list.
             */
            public static class NodeBean {

                private List<PropertyBeanX> property;

                public List<PropertyBeanX> getProperty() {
                    return property;
                }

                /**
                 * One name and value pair of a news item, which a reader matches by name.
                 */
                public static class PropertyBeanX {

                    private String name;
                    private String value;

                    public String getName() {
                        return name;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
