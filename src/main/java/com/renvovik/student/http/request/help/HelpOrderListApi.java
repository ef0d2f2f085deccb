/*
 * Builds the filter for a paged "order/list/page" request: page number, page size, start and end
 * region, an amount-ordering string, an order type and a list of service time windows. Every field
 * is a boxed type, so null marks a filter that was never set and stays distinct from 0. Setters
 * return this for chaining, and ServiceAreasBean holds one start/end pair per window.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public
class HelpOrderListApi implements IRequestApi {
    /**
     * Paging here goes by a page value rather than by a lastId cursor as in the other list
     * requests.
     */
    private Integer page;
    private Integer pageSize;
    private Integer endRegionId;
    /**
     * Nothing here checks orderByAmount, so any string, including null, is stored as given.
     */
    private String orderByAmount;
    private Integer orderType;
    /**
     * setServiceAreas stores the caller's list by reference, so later changes to that list show up
     * in this request.
     */
    private List<ServiceAreasBean> serviceAreas;
    private Integer startRegionId;

    public Integer getPage() {
        return page;
    }

    public HelpOrderListApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public HelpOrderListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public Integer getEndRegionId() {
        return endRegionId;
    }

    public HelpOrderListApi setEndRegionId(Integer endRegionId) {
        this.endRegionId = endRegionId;
        return this;
    }

    public String getOrderByAmount() {
        return orderByAmount;
    }

    public HelpOrderListApi setOrderByAmount(String orderByAmount) {
        this.orderByAmount = orderByAmount;
        return this;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public HelpOrderListApi setOrderType(Integer orderType) {
        this.orderType = orderType;
        return this;
    }

    public List<ServiceAreasBean> getServiceAreas() {
        return serviceAreas;
    }

    public HelpOrderListApi setServiceAreas(List<ServiceAreasBean> serviceAreas) {
        this.serviceAreas = serviceAreas;
        return this;
    }

    public Integer getStartRegionId() {
        return startRegionId;
    }

    public HelpOrderListApi setStartRegionId(Integer startRegionId) {
        this.startRegionId = startRegionId;
        return this;
    }

    @Override
    public String getApi() {
        return "order/list/page";
    }

    /**
     * One service window. Both bounds are nullable Longs in package-private fields, and nothing
     * here checks that the start comes before the end.
     */
    public static class ServiceAreasBean {
        Long serviceStartDate;
        Long serviceEndDate;

        /**
         * The constructor sets both bounds at once; the setters below can change either bound
         * later.
         */
        public ServiceAreasBean(Long serviceStartDate, Long serviceEndDate) {
            this.serviceStartDate = serviceStartDate;
            this.serviceEndDate = serviceEndDate;
        }

        public Long getServiceStartDate() {
            return serviceStartDate;
        }

        public void setServiceStartDate(Long serviceStartDate) {
            this.serviceStartDate = serviceStartDate;
        }

        public Long getServiceEndDate() {
            return serviceEndDate;
        }

        public void setServiceEndDate(Long serviceEndDate) {
            this.serviceEndDate = serviceEndDate;
        }
    }


}
