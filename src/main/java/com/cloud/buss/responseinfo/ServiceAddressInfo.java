/*
 * Groups sixteen service address strings into one mutable bean, so code can pass the endpoints
 * around without a full login response. Values arrive either one at a time through the setters, as
 * LoginInfo.getServiceAddressInfo does for fifteen of them, or all at once through setAll_Addr,
 * which points every endpoint at one server address. toString renders the fields as a single line
 * for logging.
 */
package com.cloud.buss.responseinfo;

public class ServiceAddressInfo {
        /**
         * SAAS_Addr is the one field that LoginInfo.getServiceAddressInfo leaves unset. It is
         * filled only by setSAAS_Addr or setAll_Addr.
         */
        private String SAAS_Addr;
        private String IFTTT_Addr;
        private String EPNS_Addr;
        private String DUS_Addr;
        private String HTTPS_DUS_Addr;
        private String MTSLB_Addr;
        private String MSSLB_Addr;
        private String USV_Addr;
        private String ViewWeb_Addr;
        private String ShareWeb_Addr;
        private String AS_Addr;
        private String CS_Addr;
        private String CFS_Addr;
        private String FAQ_Addr;
        private String VQS_Addr;
        private String UAD_Addr;

    /**
     * Each getter returns the stored reference as is. A getter returns null for any field no
     * setter has written.
     */
    public String getUAD_Addr() {
        return UAD_Addr;
    }

    public void setUAD_Addr(String UAD_Addr) {
        this.UAD_Addr = UAD_Addr;
    }

    public String getVQS_Addr() {
        return VQS_Addr;
    }

    public void setVQS_Addr(String VQS_Addr) {
        this.VQS_Addr = VQS_Addr;
    }
    public String getFAQ_Addr() {
        return FAQ_Addr;
    }

    public void setFAQ_Addr(String FAQ_Addr) {
        this.FAQ_Addr = FAQ_Addr;
    }

    public String getCFS_Addr() {
        return CFS_Addr;
    }

    public void setCFS_Addr(String CFS_Addr) {
        this.CFS_Addr = CFS_Addr;
    }

    public String getCS_Addr() {
        return CS_Addr;
    }

    public void setCS_Addr(String CS_Addr) {
        this.CS_Addr = CS_Addr;
    }

    public String getAS_Addr() {
        return AS_Addr;
    }

    public void setAS_Addr(String AS_Addr) {
        this.AS_Addr = AS_Addr;
    }

    public String getViewWeb_Addr() {
        return ViewWeb_Addr;
    }

    public void setViewWeb_Addr(String viewWeb_Addr) {
        ViewWeb_Addr = viewWeb_Addr;
    }

    public String getShareWeb_Addr() {
        return ShareWeb_Addr;
    }

    public void setShareWeb_Addr(String shareWeb_Addr) {
        ShareWeb_Addr = shareWeb_Addr;
    }

    public String getUSV_Addr() {
        return USV_Addr;
    }

    public void setUSV_Addr(String USV_Addr) {
        this.USV_Addr = USV_Addr;
    }



    public String getMSSLB_Addr() {
        return MSSLB_Addr;
    }

    public void setMSSLB_Addr(String MSSLB_Addr) {
        this.MSSLB_Addr = MSSLB_Addr;
    }

    public String getMTSLB_Addr() {
        return MTSLB_Addr;
    }

    public void setMTSLB_Addr(String MTSLB_Addr) {
        this.MTSLB_Addr = MTSLB_Addr;
    }

    public String getDUS_Addr() {
        return DUS_Addr;
    }

    public void setDUS_Addr(String DUS_Addr) {
        this.DUS_Addr = DUS_Addr;
    }

    public String getHTTPS_DUS_Addr() {
        return HTTPS_DUS_Addr;
    }

    public void setHTTPS_DUS_Addr(String HTTPS_DUS_Addr) {
        this.HTTPS_DUS_Addr = HTTPS_DUS_Addr;
    }

    public String getEPNS_Addr() {
        return EPNS_Addr;
    }

    public void setEPNS_Addr(String EPNS_Addr) {
        this.EPNS_Addr = EPNS_Addr;
    }

    public String getIFTTT_Addr() {
        return IFTTT_Addr;
    }

    public void setIFTTT_Addr(String IFTTT_Addr) {
        this.IFTTT_Addr = IFTTT_Addr;
    }
    /**
     * On an object built by LoginInfo.getServiceAddressInfo this returns null, unless setSAAS_Addr
     * or setAll_Addr ran afterwards.
     */
    public String getSAAS_Addr() {
        return SAAS_Addr;
    }

    public void setSAAS_Addr(String SAAS_Addr) {
        this.SAAS_Addr = SAAS_Addr;
    }
    /**
     *
     * 将所有服务地址设置成服务器地址
     */
    public void setAll_Addr(String address){
        // Assigns the same reference to all sixteen fields and overwrites any values set before.
        // Passing null clears every address. A field added to this class keeps its old value after
        // this call unless an assignment for it is added here too.
        this.SAAS_Addr = address;

        this.IFTTT_Addr = address;

        this.EPNS_Addr = address;

        this.DUS_Addr = address;

        this.HTTPS_DUS_Addr = address;

        this.MTSLB_Addr = address;

        this.MSSLB_Addr = address;

        this.USV_Addr = address;

        this.ViewWeb_Addr = address;

        this.ShareWeb_Addr = address;

        this.AS_Addr = address;

        this.CS_Addr = address;

        this.CFS_Addr = address;

        this.FAQ_Addr = address;
        this.VQS_Addr = address;
        this.UAD_Addr = address;
    }

    @Override
        public String toString() {
           // Prints fifteen fields in order from UAD_Addr to IFTTT_Addr. SAAS_Addr is not part of
           // the output, so a log line built from this never shows it. A null field appears as the
           // text null inside the quotes.
           return "ServiceAddressInfo{" +
                   "UAD_Addr='" + UAD_Addr + '\'' +
                   ", VQS_Addr='" + VQS_Addr + '\'' +
                   ", FAQ_Addr='" + FAQ_Addr + '\'' +
                   ", CFS_Addr='" + CFS_Addr + '\'' +
                   ", CS_Addr='" + CS_Addr + '\'' +
                   ", AS_Addr='" + AS_Addr + '\'' +
                   ", ShareWeb_Addr='" + ShareWeb_Addr + '\'' +
                   ", ViewWeb_Addr='" + ViewWeb_Addr + '\'' +
                   ", USV_Addr='" + USV_Addr + '\'' +
                   ", MSSLB_Addr='" + MSSLB_Addr + '\'' +
                   ", MTSLB_Addr='" + MTSLB_Addr + '\'' +
                   ", HTTPS_DUS_Addr='" + HTTPS_DUS_Addr + '\'' +
                   ", DUS_Addr='" + DUS_Addr + '\'' +
                   ", EPNS_Addr='" + EPNS_Addr + '\'' +
                   ", IFTTT_Addr='" + IFTTT_Addr + '\'' +
                    '}';
        }
}
