/*
 * Specializes NFEStatusThread for service invoices. consulta fetches the NFSe for ref through
 * ConsultaNFSe and returns its status and SEFAZ message. recarregaLista starts a new AllNFSes
 * thread.
 */
package nota;

import nf_servico.AllNFSes;
import nf_servico.ConsultaNFSe;
import nf_servico.NFSeObject;

/**
 * NFEStatusThread for a service note: queries ConsultaNFSe and reloads AllNFSes.
 */
public class NFSStatusThread extends NFEStatusThread {

	public NFSStatusThread(String ref, String shown) {
		super(ref, shown);
	}

	@Override
	protected String[] consulta() throws Exception {
		NFSeObject nfse = new ConsultaNFSe(ref).getNfse();
		return new String[] {nfse.getStatus(), nfse.getMensagem_sefaz()};
	}

	@Override
	protected void recarregaLista() {
		Thread update = new AllNFSes();
		update.start();
	}
}
