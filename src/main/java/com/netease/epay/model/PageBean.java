/*
 * Paging state: currentPage is 1-based, and totalSize -1 marks an unknown total.
 */
package com.netease.epay.model;

/**
 *
 * 页面模型, 页码、页面大小等
 *
 */
public class PageBean {
    public int currentPage = 1;
    public int pageSize = 10;
    public int totalSize = -1;

    public void reset() {
        currentPage = 1;
        pageSize = 10;
        totalSize = -1;
    }

    /**
     * An unknown total always allows more. Otherwise, pageSize 10 on page 2 of 25 gives 20 < 25,
     * so true, and page 3 gives 30 < 25, so false.
     */
    public boolean hasMore() {
        return totalSize == -1 || pageSize * currentPage < totalSize;
    }

    @Override
    public String toString() {
        return "PageBeanEx [currentPage=" + currentPage + ", pageSize=" + pageSize + ", totalSize=" + totalSize + "]";
    }
}
