/*
 * Host stand-in: stands in for the host platform's software repository service, kept in memory.
 */
package net.xoaframework.host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.xoaframework.listing.IListingService;
import net.xoaframework.software.repository.IRepository;
import net.xoaframework.software.repository.IRepositoryEntry;
import net.xoaframework.software.repository.IRepositoryService;
import net.xoaframework.software.repository.RepositoryException;

import org.osgi.framework.Version;

public class RepositoryService implements IRepositoryService {

	private final Repository repository;

	public RepositoryService(String repositoryName) {
		repository = new Repository(repositoryName);
	}

	/** The repository of that name, null when it is not this service's. */
	@Override
	public IRepository getRepository(String name) {
		return repository.name.equals(name) ? repository : null;
	}

	/**
	 * Host side: puts the file into the repository. The version text is an OSGi version; the
	 * entry's fileVersion is its canonical text (e.g. "1.2" gives "1.2.0").
	 */
	public IRepositoryEntry put(File file, String name, String versionText, String type) {
		Entry entry = new Entry(name, Version.parseVersion(versionText), type, file.getAbsolutePath(), repository.name);
		synchronized (repository.entries) {
			for (IRepositoryEntry old : repository.entries) {
				if (old.getName().equals(name) && old.getVersion().equals(entry.getVersion())) {
					throw new IllegalArgumentException("Repository " + repository.name + " already holds " + name + " " + entry.getFileVersion());
				}
			}
			repository.entries.add(entry);
		}
		return entry;
	}

	private static final class Repository implements IRepository {
		private final String name;
		private final List<IRepositoryEntry> entries = new ArrayList<IRepositoryEntry>();
		private final IListingService<IRepositoryEntry> listingService = new InMemoryListingService<IRepositoryEntry>(
				() -> {
					synchronized (entries) {
						return new ArrayList<IRepositoryEntry>(entries);
					}
				});

		Repository(String name) {
			this.name = name;
		}

		public IListingService<IRepositoryEntry> getListingService() {
			return listingService;
		}

		public void remove(IRepositoryEntry entry) throws RepositoryException {
			synchronized (entries) {
				if (!entries.remove(entry)) {
					throw new RepositoryException("Repository " + name + " holds no entry " + (entry == null ? null : entry.getName()));
				}
			}
		}
	}

	/** A repository entry; public so that the listing reads its bean properties. */
	public static final class Entry implements IRepositoryEntry {
		private final String name;
		private final Version version;
		private final String type;
		private final String uri;
		private final String repositoryName;

		Entry(String name, Version version, String type, String uri, String repositoryName) {
			this.name = name;
			this.version = version;
			this.type = type;
			this.uri = uri;
			this.repositoryName = repositoryName;
		}

		public String getName() { return name; }
		public Version getVersion() { return version; }
		public String getFileVersion() { return version.toString(); }
		public String getType() { return type; }
		public String getUri() { return uri; }
		public String getRepositoryName() { return repositoryName; }

		@Override
		public String toString() {
			return repositoryName + ":" + name + " " + version + " (" + type + ")";
		}
	}
}
