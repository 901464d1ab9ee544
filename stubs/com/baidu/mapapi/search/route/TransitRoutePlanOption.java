// Stand-in for the Baidu map SDK's TransitRoutePlanOption, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /**
     * Ignored in this stub; the Baidu SDK keeps it as the city for transit planning.
     */
    public TransitRoutePlanOption city(String city) {
        return this;
    }
}
